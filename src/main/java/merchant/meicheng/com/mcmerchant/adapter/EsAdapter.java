/*
 * Displays used-car listings. Each row gets the car's name, a yuan-prefixed price and a cover
 * image loaded by Glide into item_es.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.UsedCarBean;

public class EsAdapter extends BaseQuickAdapter<UsedCarBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;

    public EsAdapter(Activity activity, List<UsedCarBean.DataEntity.ListEntity> data) {
        super(R.layout.item_es, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UsedCarBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView price = helper.getView(R.id.tv_price);
        ImageView img = helper.getView(R.id.iv_car_img);
        name.setText(item.getName());
        price.setText("¥"+item.getPrice());
        // The cover value is appended to the site host prefix, so it is expected to be a path.
        // Glide is tied to the activity's lifecycle and shows the launcher icon when loading
        // fails.
        Glide.with(activity).load("https://www.autoshop.example/" + item.getCover()).error(R.mipmap.ic_launcher).into(img);
    }
}
