/*
 * Binds each store listing entry to an item_jy row showing its name and its price with a yuan
 * sign.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.JYStoreBean;

public class JYAdapter extends BaseQuickAdapter<JYStoreBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;

    public JYAdapter(Activity activity, List<JYStoreBean.DataEntity.ListEntity> data) {
        super(R.layout.item_jy, data);
        this.activity=activity;
    }

    /**
     * Both views are set on every bind, so reused rows show only the current entry's values and
     * nothing left over from earlier rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, JYStoreBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView price = helper.getView(R.id.tv_price);
        name.setText(item.getName());
        price.setText("¥"+item.getPrice());
    }
}
