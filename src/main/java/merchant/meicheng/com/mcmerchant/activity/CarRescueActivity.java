/*
 * Shows road-rescue entries in a single list. onCreate sets up the list and back button, then
 * initData posts one request with type 2 and, on a success code, builds a CarRescueAdapter over
 * the returned data. The list is loaded once each time the screen is created; pulling to refresh
 * closes the header after 2000 ms without sending a new request.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.adapter.CarRescueAdapter;
import merchant.meicheng.com.mcmerchant.bean.StoreManageBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;

import okhttp3.Call;

public class CarRescueActivity extends AppCompatActivity {
    private RecyclerView carRescueRV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rescue);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        initRecyView();
        initData();
    }

    private void initRecyView() {
        RefreshLayout refreshLayout = findViewById(R.id.car_rescue_refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        carRescueRV = findViewById(R.id.rv_car_rescue);
        carRescueRV.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Only closes the header after a 2000 ms delay; no data is reloaded, so the list
                // keeps what onCreate fetched.
                refreshlayout.finishRefresh(2000);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initData() {
        // Posts the token with type 2 to the category list endpoint; this is the screen's only
        // request.
        OkHttpUtils.post().url("https://www.carstore.example/api/store/category/crList")
                .addParams("token", APP.getToken())
                .addParams("type", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows a toast on the UI thread, and the list stays empty
                // because no adapter is ever set.
                CarRescueActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CarRescueActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(final String response, final int id) {
                CarRescueActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A parse error or a null code is caught and reported with the
                        // server-error toast.
                        try {
                            Log.i("道路救援", response);
                            StoreManageBean storeManageBean = new Gson().fromJson(response, StoreManageBean.class);
                            // On a success code a new adapter over the returned data replaces the
                            // list content. Any other code leaves the list as it was and shows no
                            // message.
                            if (storeManageBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                CarRescueAdapter carRescueAdapter = new CarRescueAdapter(CarRescueActivity.this, storeManageBean.getData());
                                carRescueRV.setAdapter(carRescueAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CarRescueActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
