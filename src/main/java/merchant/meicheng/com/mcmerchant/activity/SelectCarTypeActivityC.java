/*
 * Lists the styles for the brand and series whose ids are stored in preferences under CAR_PP_ID
 * and CAR_CX_ID, and lets the user pick one. onCreate wires the back button, then the refresh
 * layout and list, then posts both ids to the style-list endpoint. A list appears only after a
 * response with the success code arrives. Tapping a row saves its title and id under CAR_X and
 * CAR_X_ID, then posts a SelectCarBean with brand, series and style to the default EventBus. The
 * screen then closes.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.adapter.CarXiAdapter;
import merchant.meicheng.com.mcmerchant.bean.CarXIbean;
import merchant.meicheng.com.mcmerchant.bean.SelectCarBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 车款选择
 */

public class SelectCarTypeActivityC extends AppCompatActivity {

    /**
     * Assigned in initCarInfoDate and given its adapter only inside the success branch of the
     * response handler.
     */
    private RecyclerView modelRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type_b);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initView();
        // Must run before initData so modelRV is already assigned when the response handler calls
        // setAdapter on it.
        initCarInfoDate();
        initData();
    }

    private void initData() {
        // The series id is stored as a String but the brand id as an int, so the brand id goes
        // through String.valueOf before becoming a form field.
        String car_cx_id = SPUtil.getString(this, "CAR_CX_ID");
        int car_pp_id = SPUtil.getInt(this, "CAR_PP_ID");
        OkHttpUtils
                .post()
                .url("https://customer-api.example/api/customer/attached/styleList")
                .addParams("brandid", String.valueOf(car_pp_id))
                .addParams("seriesid", car_cx_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hands the toast to the UI thread with runOnUiThread, the same way the
                        // response handler does.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SelectCarTypeActivityC.this, "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A JSON parse failure, or a missing code making getCode().equals
                                // throw, ends in the catch and the generic server-error toast.
                                try {
                                    Log.i("车型数据", response);
                                    Gson gson = new Gson();
                                    final CarXIbean carXIbean = gson.fromJson(response, CarXIbean.class);
                                    if (carXIbean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        final CarXiAdapter carXiAdapter = new CarXiAdapter(SelectCarTypeActivityC.this,carXIbean.getData());
                                        modelRV.setAdapter(carXiAdapter);
                                        carXiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // position indexes the same list that was handed to
                                                // the adapter, so row N maps to data entry N.
                                                CarXIbean.DataEntity dataEntity = carXIbean.getData().get(position);
                                                SPUtil.put(SelectCarTypeActivityC.this,"CAR_X",dataEntity.getTitle());
                                                SPUtil.put(SelectCarTypeActivityC.this,"CAR_X_ID",dataEntity.getId());
                                                // Brand and series names and ids come back out of
                                                // preferences, so the posted bean joins those stored
                                                // values with the style tapped here.
                                                String car_pp = SPUtil.getString(SelectCarTypeActivityC.this, "CAR_PP");
                                                int car_pp_id = SPUtil.getInt(SelectCarTypeActivityC.this, "CAR_PP_ID");
                                                String car_cx = SPUtil.getString(SelectCarTypeActivityC.this, "CAR_CX");
                                                String car_cx_id = SPUtil.getString(SelectCarTypeActivityC.this, "CAR_CX_ID");
                                                SelectCarBean selectCarBean = new SelectCarBean();
                                                selectCarBean.setPp(car_pp);
                                                selectCarBean.setPpid(String.valueOf(car_pp_id));
                                                selectCarBean.setCx(car_cx);
                                                selectCarBean.setCxid(car_cx_id);
                                                selectCarBean.setX(dataEntity.getTitle());
                                                selectCarBean.setXid(dataEntity.getId());
                                                // Every subscriber on the default EventBus receives
                                                // the full selection; finish() then closes this
                                                // screen.
                                                EventBus.getDefault().post(selectCarBean);
                                                finish();
                                            }
                                        });
                                    } else {
                                        // On a non-success code the server's message is shown and
                                        // no adapter is set, so the list stays empty.
                                        ToastUtil.showShort(SelectCarTypeActivityC.this, carXIbean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(SelectCarTypeActivityC.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initCarInfoDate() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.address_mange_refreshLayout);
        //setEnableLoadmore 是否启用加载更多功能
        refreshLayout.setEnableLoadmore(false);
        modelRV = (RecyclerView) findViewById(R.id.rv_address_mange);
        modelRV.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh sends no new request; it only hides the indicator after 2000 ms,
                // so the list stays as the first response left it.
                refreshlayout.finishRefresh(2000);
            }
        });

    }
}
