/*
 * Lets the user pick a car series for the brand id stored in preferences, then moves on to
 * SelectCarTypeActivityC. The brand id is read under "CAR_PP_ID" and posted as "brandid" to the
 * series-list endpoint. A successful reply becomes a CarXiAdapter on the RecyclerView. Tapping a
 * series stores its title and id under "CAR_CX" and "CAR_CX_ID", opens the next screen and closes
 * this one. Pull-to-refresh only ends its animation and does not reload the list.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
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
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

public class SelectCarTypeActivityB extends AppCompatActivity {


    /**
     * Assigned in initCarInfoDate and read in the series response handler.
     */
    private RecyclerView seriesRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type_b);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        // initCarInfoDate must run before initData, because the response handler sets the adapter
        // on seriesRV, which it assigns.
        initView();
        initCarInfoDate();
        initData();
    }

    private void initData() {
        // The int id is sent as its decimal string in the "brandid" parameter.
        int car_pp_id = SPUtil.getInt(this, "CAR_PP_ID");
        OkHttpUtils.post()
                .url("https://files.merchant-portal.example/api/customer/attached/seriesList")
                .addParams("brandid",String.valueOf(car_pp_id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SelectCarTypeActivityB.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SelectCarTypeActivityB.this,"请检查网络");
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        SelectCarTypeActivityB.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("车系数据", response);
                                    // final because the item click listener reads its data list
                                    // later, after this method returns.
                                    final CarXIbean carXIbean = new Gson().fromJson(response, CarXIbean.class);
                                    if (carXIbean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // A new adapter is built and attached for each successful
                                        // reply.
                                        CarXiAdapter carXiAdapter=new CarXiAdapter(SelectCarTypeActivityB.this,carXIbean.getData());
                                        seriesRV.setAdapter(carXiAdapter);
                                        carXiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // position indexes the same data list that was given
                                                // to the adapter, so the tapped row and the stored
                                                // entry match.
                                                CarXIbean.DataEntity dataEntity = carXIbean.getData().get(position);
                                                // The stored title and id are left in preferences
                                                // for later screens to read.
                                                SPUtil.put(SelectCarTypeActivityB.this,"CAR_CX",dataEntity.getTitle());
                                                SPUtil.put(SelectCarTypeActivityB.this,"CAR_CX_ID",dataEntity.getId());
                                                startActivity(new Intent(SelectCarTypeActivityB.this, SelectCarTypeActivityC.class));
                                                // Finishing means that pressing back in
                                                // SelectCarTypeActivityC skips this screen.
                                                finish();
                                            }
                                        });
                                    } else {
                                        // A non-success code shows the server message and leaves
                                        // the list empty.
                                        ToastUtil.showShort(SelectCarTypeActivityB.this,carXIbean.getMessage());
                                    }
                                } catch (Exception e) {
                                    // Parse errors and missing fields end here with "服务器异常"
                                    // instead of crashing the screen.
                                    e.printStackTrace();
                                    ToastUtil.showShort(SelectCarTypeActivityB.this,"服务器异常");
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
        // Load-more is turned off, so only the pull-down gesture stays active.
        refreshLayout.setEnableLoadmore(false);
        seriesRV = (RecyclerView) findViewById(R.id.rv_address_mange);
        seriesRV.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000 ms without sending any request, so the
                // list stays as it was.
                refreshlayout.finishRefresh(2000);

            }
        });

    }
}
