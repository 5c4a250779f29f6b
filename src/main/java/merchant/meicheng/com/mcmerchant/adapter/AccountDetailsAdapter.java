/*
 * Binds each account-flow entry to a row of item_account_details, filling in a name, a time and a
 * price. BaseQuickAdapter inflates that layout for each row and calls convert once per bound item,
 * reusing row views as the list scrolls.
 */
package merchant.meicheng.com.mcmerchant.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.AccountDetailsBean;

/**
 * 账户流水adapter
 */
public class AccountDetailsAdapter extends BaseQuickAdapter<AccountDetailsBean.DataEntity.ListEntity,BaseViewHolder>{

    private Activity activity;

    public AccountDetailsAdapter(Activity activity, List<AccountDetailsBean.DataEntity.ListEntity> data) {
        // The layout id passed up is what BaseQuickAdapter inflates for every row, and data is the
        // backing list it shows.
        super(R.layout.item_account_details, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailsBean.DataEntity.ListEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView riqi = helper.getView(R.id.tv_riqi);
        TextView price = helper.getView(R.id.tv_price);
        name.setText(item.getName());
        riqi.setText(item.getTime());
        // The price gets a yuan sign in front, so a value of 12.5 is shown as ¥12.5.
        price.setText("¥"+item.getPrice());
    }
}
