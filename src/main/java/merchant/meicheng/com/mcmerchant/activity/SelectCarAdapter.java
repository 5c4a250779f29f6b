/*
 * Binds each CarItemBean in a list to one item_select_car row, setting the name text and loading
 * the image with Glide.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.CarItemBean;

/**
 * Car list adapter: shows item.getTitle() as the name and loads the image from the API host
 * joined with item.getImg().
 */
class SelectCarAdapter extends BaseQuickAdapter<CarItemBean, BaseViewHolder> {

    private Activity activity;
    private List<Object> list;

    /**
     * The activity is kept so that Glide can tie each image load to it.
     */
    public SelectCarAdapter(Activity activity, List<CarItemBean> carItemBeanList) {
        super(R.layout.item_select_car, carItemBeanList);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarItemBean item) {
        ImageView carImg = helper.getView(R.id.iv_car_img);
        TextView carName = helper.getView(R.id.tv_car_name);
        carName.setText(item.getTitle());
        // The launcher icon is shown while the image loads and also when loading fails, so the
        // image view is never left empty.
        Glide.with(activity)
                .load("https://www.merchant-api.example/" + item.getImg())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(carImg);
    }
}
