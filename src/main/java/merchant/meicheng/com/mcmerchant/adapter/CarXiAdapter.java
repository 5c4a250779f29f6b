/*
 * Shows car-wash entries as a list of titles, reusing the item_select_address row layout and
 * filling only its tv_name view with each entry's title.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.CarXIbean;

/**
 * 洗车
 */
public class CarXiAdapter extends BaseQuickAdapter<CarXIbean.DataEntity,BaseViewHolder>{

    private List<Object> list;

    public CarXiAdapter(Activity activity, List<CarXIbean.DataEntity> data) {
        super(R.layout.item_select_address, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CarXIbean.DataEntity item) {
        // Only the title is bound; the activity passed to the constructor is not stored.
        TextView name  = helper.getView(R.id.tv_name);
        name.setText(item.getTitle());
    }
}
