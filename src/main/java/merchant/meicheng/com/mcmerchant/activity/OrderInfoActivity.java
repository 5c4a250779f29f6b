/*
 * Shows one order's details and lets the merchant call the customer or confirm the service.
 * onCreate reads the order id from the "id" extra and posts it with the stored token to the detail
 * endpoint. A successful reply fills the text views, adds one row per ordered item and shows the
 * confirmation area only for status 2. The numeric id from that reply is kept in orderID, which
 * the confirm button sends to the confirm endpoint; success there closes the screen. Every reply
 * is parsed with Gson on the UI thread and checked against NetWorkInterface.SUCCESS_CODE.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.OrderInfoBean;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

public class OrderInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * serviceType holds the inflated item rows, and fuwuQueren is the confirmation area whose
     * visibility follows the order status.
     */
    private LinearLayout serviceType, fuwuQueren;
    private TextView chezhuName, chezhuPhone, orderNumber, xiadanTime,storeName,storeTime,storeAddress,isPay,countPrice;
    /**
     * Server id from the last successful detail reply. As an int field it holds 0 until that reply
     * is handled.
     */
    private int orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        initView();
        // The id arrives as a String extra and is passed to the request unchanged.
        String id = getIntent().getStringExtra("id");
        initOrderData(id);
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        serviceType = (LinearLayout) findViewById(R.id.ll_service_type);
        orderNumber = (TextView) findViewById(R.id.tv_order_number);
        xiadanTime = (TextView) findViewById(R.id.tv_xiadan_time);
        storeName = (TextView) findViewById(R.id.tv_store);
        storeTime = (TextView) findViewById(R.id.tv_store_time);
        chezhuName = (TextView) findViewById(R.id.tv_chezhu_name);
        chezhuPhone = (TextView) findViewById(R.id.tv_chezhu_phone);
        storeAddress = (TextView) findViewById(R.id.tv_store_address);
        isPay = (TextView) findViewById(R.id.tv_is_pay);
        countPrice = (TextView) findViewById(R.id.tv_count_price);
        fuwuQueren = (LinearLayout) findViewById(R.id.ll_fuwu_queren);
        findViewById(R.id.but_lianxi_kehu).setOnClickListener(this);
        findViewById(R.id.but_queren_shigong).setOnClickListener(this);
    }

    /**
     * Sends the token that login stored on APP together with the order id.
     */
    private void initOrderData(String id) {
        OkHttpUtils.post()
                .url("https://www.merchant-api.example/api/store/order/detail")
                .addParams("token", APP.getToken())
                .addParams("id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        OrderInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(OrderInfoActivity.this, "请检查网络");
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        OrderInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A parse error or a missing data object throws inside this try
                                // and shows "服务器异常", which leaves the views at their previous
                                // text.
                                try {
                                    Log.i("订单详情", response);
                                    OrderInfoBean orderInfoBean = new Gson().fromJson(response, OrderInfoBean.class);
                                    if (orderInfoBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        orderNumber.setText(orderInfoBean.getData().getSn());
                                        xiadanTime.setText(orderInfoBean.getData().getTime());
                                        storeName.setText(orderInfoBean.getData().getServiceStoreName());
                                        storeTime.setText(orderInfoBean.getData().getAppointmentTime());
                                        chezhuName.setText(orderInfoBean.getData().getCustomerName());
                                        chezhuPhone.setText(orderInfoBean.getData().getCustomerMobile());
                                        storeAddress.setText(orderInfoBean.getData().getCustomerAddress());
                                        isPay.setText(orderInfoBean.getData().getStatusMsg());
                                        // The total is shown with a yen prefix, so a total of 120
                                        // appears as "¥ 120". Each item row below uses the same
                                        // format.
                                        countPrice.setText("¥ "+orderInfoBean.getData().getTotalPrice());
                                        // Rows are only appended and serviceType is not cleared
                                        // here, so a reply with three goods entries adds three
                                        // rows.
                                        for (OrderInfoBean.DataEntity.GoodsListEntity goodsListEntity : orderInfoBean.getData().getGoodsList()) {
                                            // The row is inflated with no parent and then attached
                                            // with addView.
                                            View view = View.inflate(OrderInfoActivity.this, R.layout.item_service_ti, null);
                                            ((TextView) view.findViewById(R.id.tv_service_type)).setText(goodsListEntity.getName());
                                            ((TextView) view.findViewById(R.id.tv_price)).setText("¥ "+goodsListEntity.getPrice());
                                            serviceType.addView(view);
                                        }
                                        // Status 2 shows the confirmation area; any other status,
                                        // such as 1 or 3, hides it with GONE so it takes no space.
                                        if (orderInfoBean.getData().getStatus()==2){
                                            fuwuQueren.setVisibility(View.VISIBLE);
                                        }else {
                                            fuwuQueren.setVisibility(View.GONE);
                                        }
                                        // orderID is assigned last, so if any earlier line throws,
                                        // it keeps its previous value.
                                        orderID = orderInfoBean.getData().getId();
                                    } else {
                                        ToastUtil.showShort(OrderInfoActivity.this, orderInfoBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(OrderInfoActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.but_lianxi_kehu://联系客户
                // Dials only when the phone text is not blank, for example when the reply carried
                // a customer mobile.
                if (!TextUtils.isEmpty(chezhuPhone.getText().toString().trim())) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + chezhuPhone.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.but_queren_shigong://确认施工
                // orderID is converted to its decimal string before sending, so 57 becomes "57".
                if (!TextUtils.isEmpty(String.valueOf(orderID))) {
                    querenOrder(String.valueOf(orderID));
                }
                break;
        }
    }

    /**
     * Sends the token and the order id under "orderId", which is a different key from the "id"
     * used by the detail request.
     */
    private void querenOrder(String id) {
        OkHttpUtils.post()
                .url("https://www.merchant-api.example/api/store/order/confirm")
                .addParams("token", APP.getToken())
                .addParams("orderId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        OrderInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(OrderInfoActivity.this, "请检查网络");
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        OrderInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("确认施工", response);
                                    ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                                    // On success the screen closes and returns to whatever opened
                                    // it. On failure the server message is shown and the screen
                                    // stays open.
                                    if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(OrderInfoActivity.this,"操作成功");
                                        finish();
                                    } else {
                                        ToastUtil.showShort(OrderInfoActivity.this, resultBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(OrderInfoActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }
}
