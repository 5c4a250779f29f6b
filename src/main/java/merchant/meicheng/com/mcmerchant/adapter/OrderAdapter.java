/*
 * Fills order-management rows with the customer's name and mobile number, a status message, the
 * product name, a yuan-prefixed price and a cover image. Each convert call reads one order entry
 * and writes all of these views.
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
import merchant.meicheng.com.mcmerchant.bean.OrderListBean;

/**
 * 订单管理
 */
public class OrderAdapter extends BaseQuickAdapter<OrderListBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;

    public OrderAdapter(Activity activity, List<OrderListBean.DataEntity.ListEntity> data) {
        super(R.layout.item_order, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView phone = helper.getView(R.id.tv_phone);
        TextView isZhifu = helper.getView(R.id.tv_is_zhifu);
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView storeName = helper.getView(R.id.tv_store_name);
        TextView price = helper.getView(R.id.tv_pricr);
        Button buttonYes = helper.getView(R.id.but_queren);


        name.setText(item.getCustomer());
        phone.setText(item.getMobile());
        // The status text comes ready-made from the entry's status message; this adapter does no
        // mapping of status codes.
        isZhifu.setText(item.getStatusMsg());
        storeName.setText(item.getName());
        price.setText("¥"+item.getPrice());
        // Unlike the other adapters here, the cover string goes to Glide as given, with no host
        // prefix. If the load fails, the launcher icon is shown.
        Glide.with(activity).load(item.getCover()).error(R.mipmap.ic_launcher).into(imageView);
    }
}
