/*
 * Shows shelved services in shelf_store rows: the name, a yuan-prefixed price, a type label on a
 * button, and a cover image loaded through Glide.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.ShelfStoreBean;

public class ShelfStoreAdapter extends BaseQuickAdapter<ShelfStoreBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;
    public ShelfStoreAdapter(Activity activity, List<ShelfStoreBean.DataEntity.ListEntity> data) {
        super(R.layout.shelf_store, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfStoreBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.tv_service_name);
        TextView price = helper.getView(R.id.tv_price);
        Button type = helper.getView(R.id.but_type);

        name.setText(item.getName());
        price.setText("¥"+item.getPrice());
        // The type is written only as the button's text; no click handler is attached here.
        type.setText(item.getType());

        ImageView imageView = helper.getView(R.id.iv_service_img);
        // The cover is appended to the site host before loading. Glide falls back to the launcher
        // icon when the image cannot be fetched.
        Glide.with(activity).load("https://www.autoshop.example/" + item.getCover()).error(R.mipmap.ic_launcher).into(imageView);

    }
}
