/*
 * Shows the merchant's sales statistics and account detail lists for a date range. onCreate
 * registers with EventBus and loads both lists with an empty range. Tapping 选择日期 opens
 * SelectDateActivity, whose SelectTimeBean arrives in onEvent, which stores the range and reloads
 * both lists. Each load posts the token from APP and the two dates, then parses the answer with
 * Gson. A success code replaces that RecyclerView's adapter, other codes toast the server message,
 * parse failures toast SERVER_ABNORMAL and network errors toast INSPECT_NETWORK.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.adapter.AccountDetailsAdapter;
import merchant.meicheng.com.mcmerchant.adapter.AchievementStatisticsAdapter;
import merchant.meicheng.com.mcmerchant.bean.AccountDetailsBean;
import merchant.meicheng.com.mcmerchant.bean.AchievementStatisticsBean;
import merchant.meicheng.com.mcmerchant.bean.SelectTimeBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业绩统计: per-item statistics above, account details below; a date range from
 * SelectDateActivity reloads both.
 */
public class AchievementStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView statisticsRV;
    private RecyclerView accountDetailsRV;
    private TextView dateRange;
    /**
     * The range is sent with every request. Both values stay empty until the first SelectTimeBean
     * arrives, so the two loads in onCreate send an empty startTime and endTime.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_statistics);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        // Registered before the first loads so that a range posted while this screen is open is
        // received. onDestroy unregisters it; without that, EventBus would keep this finished
        // activity and still call onEvent on it.
        EventBus.getDefault().register(this);
        initView();
        statistics();
        accountDetails();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_select_date).setOnClickListener(this);
        dateRange = (TextView) findViewById(R.id.tv_date_range);
        statisticsRV = (RecyclerView) findViewById(R.id.rv_statistics);
        // Each list needs a layout manager before its adapter is set, or RecyclerView lays out no
        // rows.
        statisticsRV.setLayoutManager(new LinearLayoutManager(this));
        accountDetailsRV = (RecyclerView) findViewById(R.id.rv_account_details);
        accountDetailsRV.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_date://选择日期
                startActivity(new Intent(this, SelectDateActivity.class));
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the TextView can be set and the
     * requests started directly. A range S to E shows as "S 至 E".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectTimeBean bean) {
        startTime = bean.getStart();
        endTime = bean.getEnd();
        dateRange.setText(startTime + " 至 " + endTime);
        // The two requests run independently and may finish in either order; each one only touches
        // its own list.
        statistics();
        accountDetails();
    }

    //账目统计
    private void statistics() {
        OkHttpUtils.post()
                .url(NetWorkInterface.ACCOUNTS_STATIS)
                .addParams("token", APP.getToken())
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure of this request only toasts, and the statistics list keeps
                        // whatever adapter it had.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(AchievementStatisticsActivity.this, NetWorkInterface.INSPECT_NETWORK);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // runOnUiThread makes the adapter swap and the toasts run on the UI
                        // thread, whatever thread calls back.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing code or data in the answer throws NullPointerException
                                // here. The catch turns that into the SERVER_ABNORMAL toast, as it
                                // does for JSON that Gson cannot parse.
                                try {
                                    AchievementStatisticsBean bean = new Gson().fromJson(response, AchievementStatisticsBean.class);
                                    if (bean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // A new adapter replaces the old one on every successful
                                        // load, so rows from the previous range disappear.
                                        statisticsRV.setAdapter(new AchievementStatisticsAdapter(AchievementStatisticsActivity.this, bean.getData().getList()));
                                    } else {
                                        ToastUtil.showShort(AchievementStatisticsActivity.this, bean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(AchievementStatisticsActivity.this, NetWorkInterface.SERVER_ABNORMAL);
                                }
                            }
                        });
                    }
                });
    }

    //账目明细
    private void accountDetails() {
        OkHttpUtils.post()
                .url(NetWorkInterface.ACCOUNTS_DETAIL)
                .addParams("token", APP.getToken())
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure here leaves the detail list as it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(AchievementStatisticsActivity.this, NetWorkInterface.INSPECT_NETWORK);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AccountDetailsBean bean = new Gson().fromJson(response, AccountDetailsBean.class);
                                    if (bean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // As in the statistics load, a fresh AccountDetailsAdapter
                                        // replaces the previous range's rows.
                                        accountDetailsRV.setAdapter(new AccountDetailsAdapter(AchievementStatisticsActivity.this, bean.getData().getList()));
                                    } else {
                                        ToastUtil.showShort(AchievementStatisticsActivity.this, bean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(AchievementStatisticsActivity.this, NetWorkInterface.SERVER_ABNORMAL);
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
