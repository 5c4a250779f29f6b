/*
 * Shows performance-statistics rows, filling each entry's name, order count and turnover figure
 * into item_achievement_statistics. BaseQuickAdapter inflates that layout and calls convert for
 * each position, reusing views from rows that have scrolled away.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.AchievementStatisticsBean;

public class AchievementStatisticsAdapter extends BaseQuickAdapter<AchievementStatisticsBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;

    public AchievementStatisticsAdapter(Activity activity, List<AchievementStatisticsBean.DataEntity.ListEntity> data) {
        super(R.layout.item_achievement_statistics, data);
        this.activity=activity;
    }

    /**
     * All three fields are set on every call, so a recycled row never keeps text from the item it
     * showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, AchievementStatisticsBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.but_name);
        TextView dingdan = helper.getView(R.id.but_dingdan);
        TextView yingyee = helper.getView(R.id.but_yinyee);
        name.setText(item.getName());
        dingdan.setText(item.getOrderNum());
        yingyee.setText(item.getPrice());
    }
}
