/*
 * Lets a merchant create a fuel-station product, or edit an existing one, with a name, price,
 * description and publish flag, and submits it to the server. onCreate first reads an optional
 * "bianjiStore" extra. When that extra is present, storeInfo fetches the product and fills the
 * form, and the save button calls editextStore with that product's id instead of insertData. The
 * publish switch and storeISTheShelves hold the same state as "1" or "0", and both submit calls
 * send it as isPublish. Each network callback hands its work to runOnUiThread before it touches
 * views or finishes the activity.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.CarRefuelingStoreInfoBean;
import merchant.meicheng.com.mcmerchant.bean.JYStoreBean;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;
import merchant.meicheng.com.mcmerchant.view.UISwitchButton;

import okhttp3.Call;

public class AddCarRefuelingActivity extends Activity implements View.OnClickListener {
    /**
     * Form fields bound in initView; the storeInfo response writes into them, so that response
     * must not be handled before initView has run.
     */
    private EditText name, price, desc;
    private UISwitchButton isBut;
    /**
     * Publish flag sent as isPublish. It starts at "1" to match the switch, which initView opens,
     * and becomes "0" only when the switch is turned off or the loaded product is unpublished.
     */
    private String storeISTheShelves = "1";
    /**
     * Product passed in for editing; null means the screen adds a new product.
     */
    private JYStoreBean.DataEntity.ListEntity bianjiStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_refueling);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initEditextStore();
        initView();
    }
    /**
     * Without the extra, the field stays null, nothing is fetched and the form starts empty.
     */
    private void initEditextStore() {
        bianjiStore = (JYStoreBean.DataEntity.ListEntity) getIntent().getSerializableExtra("bianjiStore");
        if (bianjiStore != null) {
            String id = bianjiStore.getId();
            storeInfo(id);
        }
    }
    /**
     * 加油站单个商品信息
     */
    private void storeInfo(String id) {
        // Posts the token and product id; on SUCCESS_CODE it copies name, price and description
        // into the form and syncs the publish switch.
        OkHttpUtils.post().url("https://www.carshop.example/api/store/goods/jyInfo")
                .addParams("token", APP.getToken())
                .addParams("id", id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(AddCarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("加油站编辑商品", response);
                            // A malformed body, a null code or null data throws here or below and
                            // ends in the catch, which shows the server-error toast.
                            CarRefuelingStoreInfoBean carRefuelingStoreInfoBean =
                                    new Gson().fromJson(response, CarRefuelingStoreInfoBean.class);
                            if (carRefuelingStoreInfoBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                name.setText(carRefuelingStoreInfoBean.getData().getName());
                                price.setText(carRefuelingStoreInfoBean.getData().getPrice());
                                desc.setText(carRefuelingStoreInfoBean.getData().getDesc());
                                // Only "0" changes the state; any other value, including null,
                                // leaves the switch on and the flag at "1".
                                if ("0".equals(carRefuelingStoreInfoBean.getData().getIsPublish())) {
                                    storeISTheShelves = "0";
                                    isBut.setOpened(false);
                                }
                            } else {
                                ToastUtil.showShort(AddCarRefuelingActivity.this, carRefuelingStoreInfoBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(AddCarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.but_add_store).setOnClickListener(this);
        name = findViewById(R.id.et_name);
        price = findViewById(R.id.et_price);
        desc = findViewById(R.id.et_desc);
        isBut = findViewById(R.id.is_but);
        // Opened so the switch agrees with the initial storeISTheShelves value of "1".
        isBut.setOpened(true);
        isBut.setOpenColor(getResources().getColor(R.color.ui_but_bg));
        // Each toggle writes the flag and the switch together, so the value sent on save always
        // matches what the switch shows.
        isBut.setOnStateChangedListener(new UISwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                storeISTheShelves = "1";
                isBut.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                storeISTheShelves = "0";
                isBut.setOpened(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.but_add_store:
                // Inputs are trimmed, so whitespace-only text counts as empty; for example "  "
                // becomes "" and triggers the empty-name toast.
                String names = name.getText().toString().trim();
                String prices = price.getText().toString().trim();
                String descs = desc.getText().toString().trim();
                // Checks name, then price, then description; the first empty one shows its toast
                // and nothing is sent. The price is not parsed and is sent as typed.
                if (TextUtils.isEmpty(names)) {
                    ToastUtil.showShort(AddCarRefuelingActivity.this, "商品名称不能为空");
                } else if (TextUtils.isEmpty(prices)) {
                    ToastUtil.showShort(AddCarRefuelingActivity.this, "商品价格不能为空");
                } else if (TextUtils.isEmpty(descs)) {
                    ToastUtil.showShort(AddCarRefuelingActivity.this, "商品描述不能为空");
                } else {
                    //修改商品时候商品的id
                    if (bianjiStore != null) {
                        String id = bianjiStore.getId();
                        editextStore(names, prices, descs, id);
                    } else {//添加商品
                        insertData(names, prices, descs);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     *修改
     */
    private void editextStore(String names, String prices, String descs, String id) {
        // Edit request: sends the id from the extra together with the current form values and the
        // publish flag.
        OkHttpUtils.post().url("https://www.carshop.example/api/store/goods/jyEdit")
                .addParams("token", APP.getToken())
                .addParams("id", id)
                .addParams("name", names)
                .addParams("desc", descs)
                .addParams("isPublish", storeISTheShelves)
                .addParams("price", prices)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(AddCarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("加油站编辑商品", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            // On success it shows a toast and finishes; otherwise it shows the
                            // server's message and the form stays open for another try.
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                ToastUtil.showShort(AddCarRefuelingActivity.this, "保存成功");
                                finish();
                            } else {
                                ToastUtil.showShort(AddCarRefuelingActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(AddCarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
    /**
     * 添加
     */
    private void insertData(String names, String prices, String descs) {
        // Add request: the same parameters as the edit request, without an id.
        OkHttpUtils.post().url("https://www.carshop.example/api/store/goods/jyAdd")
                .addParams("token", APP.getToken())
                .addParams("name", names)
                .addParams("desc", descs)
                .addParams("price", prices)
                .addParams("isPublish", storeISTheShelves)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(AddCarRefuelingActivity.this, "请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final String response, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("加油站添加商品", response);
                            ResultBean resultBean = new Gson().fromJson(response, ResultBean.class);
                            // The screen closes only on SUCCESS_CODE; any other code keeps the
                            // input so it can be resubmitted.
                            if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                ToastUtil.showShort(AddCarRefuelingActivity.this, "添加成功");
                                finish();
                            } else {
                                ToastUtil.showShort(AddCarRefuelingActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(AddCarRefuelingActivity.this, "服务器异常");
                        }
                    }
                });
            }
        });
    }
}
