/*
 * Drives the merchant home screen. Each time its view is requested, it posts the saved token to
 * the store-info endpoint. On a good reply it shows one of three sections chosen by store type,
 * fills in name, order count and income, and keeps the goods-manager flag that gates two buttons.
 * A 401 failure sends the user to login with the task cleared, and a reply that cannot be read
 * also returns to login. The click handler reads the stored flag and otherwise simply opens the
 * matching screen.
 */
package merchant.meicheng.com.mcmerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.activity.AchievementStatisticsActivity;
import merchant.meicheng.com.mcmerchant.activity.CarRefuelingActivity;
import merchant.meicheng.com.mcmerchant.activity.CarRescueActivity;
import merchant.meicheng.com.mcmerchant.activity.CommodityManageActivity;
import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.UsedCarAdministrationActivity;
import merchant.meicheng.com.mcmerchant.bean.StoreInfoBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

public class FragmentA extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout jiayouzhan;
    private LinearLayout qixiushang;
    private LinearLayout ershouche;
    private TextView storeName;
    private TextView dingdanCount;
    private TextView shouruMoney;
    /**
     * Stays null until a successful store-info reply. In onClick, null or empty means
     * initialization failed, "0" means not authorized and "1" opens the screen; any other value
     * makes the click do nothing.
     */
    private String isOpenGoodsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and reused on later calls, but a fresh store-info request
        // is still sent every time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_a, container, false);
        }
        // The reply is handled on the UI thread after this method returns, by which time initView
        // has bound the views the handler writes to.
        initData();
        initView();
        return view;
    }

    private void initView() {
        view.findViewById(R.id.but_commodity_manage).setOnClickListener(this);
        view.findViewById(R.id.but_car_rescue).setOnClickListener(this);
        view.findViewById(R.id.but_yeji_tongji).setOnClickListener(this);
        view.findViewById(R.id.rl_jiayou_yejitongji).setOnClickListener(this);
        view.findViewById(R.id.rl_car_refueling).setOnClickListener(this);
        view.findViewById(R.id.rl_ershouche_yejitongji).setOnClickListener(this);
        view.findViewById(R.id.rl_ershouche).setOnClickListener(this);


        // These three containers are the sections switched by store type in the reply handler.
        jiayouzhan = (LinearLayout) view.findViewById(R.id.ll_jiayouzhan);
        qixiushang = (LinearLayout) view.findViewById(R.id.ll_qixiushang);
        ershouche = (LinearLayout) view.findViewById(R.id.ll_ershouche);
        storeName = (TextView) view.findViewById(R.id.tv_store_name);
        dingdanCount = (TextView) view.findViewById(R.id.tv_dingdan_count);
        shouruMoney = (TextView) view.findViewById(R.id.tv_shouru_money);
    }

    private void initData() {
        OkHttpUtils.post().url(NetWorkInterface.STORE_INFO).addParams("token", APP.getToken()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, int id) {
                // getActivity returns null once the fragment is detached; returning here avoids
                // using a missing activity when a late reply arrives.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the server's refusal of the token (HTTP 401) means a sign-in elsewhere;
                        // any other failure is the network's and keeps the user signed in.
                        if (!String.valueOf(e.getMessage()).contains("401")) {
                            Toast.makeText(getActivity(), NetWorkInterface.INSPECT_NETWORK, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getActivity(), "账号在别处登录", Toast.LENGTH_SHORT).show();
                        // Clearing the task removes the current screens, so Back from login cannot
                        // return to this signed-out home screen.
                        Intent intent = new Intent(getActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                });
            }

            @Override
            public void onResponse(final String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("商家信息初始化", response);
                            // A null code, data or type makes one of the calls below throw, so a
                            // malformed reply ends in the catch block rather than a half-filled
                            // screen.
                            StoreInfoBean storeInfoBean = new Gson().fromJson(response, StoreInfoBean.class);
                            if (storeInfoBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                // Types "1", "2" and "3" each show exactly one section; for
                                // example, "2" shows only ll_jiayouzhan. Any other type leaves the
                                // three sections as the layout defined them.
                                if (storeInfoBean.getData().getType().equals("1")) {
                                    jiayouzhan.setVisibility(View.GONE);
                                    ershouche.setVisibility(View.GONE);
                                    qixiushang.setVisibility(View.VISIBLE);
                                }
                                if (storeInfoBean.getData().getType().equals("2")) {
                                    jiayouzhan.setVisibility(View.VISIBLE);
                                    ershouche.setVisibility(View.GONE);
                                    qixiushang.setVisibility(View.GONE);
                                }
                                if (storeInfoBean.getData().getType().equals("3")) {
                                    jiayouzhan.setVisibility(View.GONE);
                                    ershouche.setVisibility(View.VISIBLE);
                                    qixiushang.setVisibility(View.GONE);
                                }
                                storeName.setText(storeInfoBean.getData().getName());
                                dingdanCount.setText(storeInfoBean.getData().getOrder());
                                shouruMoney.setText(storeInfoBean.getData().getIncome());
                                // The flag is updated only on this success path; after a failure
                                // code it keeps its earlier value, which is null on the first
                                // load.
                                isOpenGoodsManager = storeInfoBean.getData().getIsOpenGoodsManager();
                            } else {
                                Toast.makeText(getActivity(), storeInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getActivity(), "初始化失败请重新登录");
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_commodity_manage://商品管理
                // Checking for empty first avoids calling equals on null while the request is
                // still pending or after it failed.
                if (TextUtils.isEmpty(isOpenGoodsManager)) {
                    Toast.makeText(getActivity(), "初始化失败请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (isOpenGoodsManager.equals("0")) {
                        Toast.makeText(getActivity(), "当前功能未授权,请联系平台", Toast.LENGTH_SHORT).show();
                    } else if (isOpenGoodsManager.equals("1")) {
                        startActivity(new Intent(getActivity(), CommodityManageActivity.class));
                    }
                }

                break;
            case R.id.but_car_rescue://车辆救援
                // Rescue is gated by the same goods-manager flag as commodity management, so one
                // flag value allows or blocks both.
                if (TextUtils.isEmpty(isOpenGoodsManager)) {
                    Toast.makeText(getActivity(), "初始化失败请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (isOpenGoodsManager.equals("0")) {
                        Toast.makeText(getActivity(), "当前功能未授权,请联系平台", Toast.LENGTH_SHORT).show();
                    } else if (isOpenGoodsManager.equals("1")) {
                        startActivity(new Intent(getActivity(), CarRescueActivity.class));
                    }
                }

                break;
            // All three statistics entries open the same activity with no extras, so that screen
            // cannot tell from the intent which entry was used.
            case R.id.but_yeji_tongji://业绩统计
                startActivity(new Intent(getActivity(), AchievementStatisticsActivity.class));
                break;
            case R.id.rl_car_refueling://网约加油
                startActivity(new Intent(getActivity(), CarRefuelingActivity.class));
                break;
            case R.id.rl_jiayou_yejitongji://加油站业绩统计
                startActivity(new Intent(getActivity(), AchievementStatisticsActivity.class));
                break;
            case R.id.rl_ershouche://二手车管理
                startActivity(new Intent(getActivity(), UsedCarAdministrationActivity.class));
                break;
            case R.id.rl_ershouche_yejitongji://二手车销售业绩统计
                startActivity(new Intent(getActivity(), AchievementStatisticsActivity.class));
                break;
        }
    }
}
