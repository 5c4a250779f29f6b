/*
 * Shows the store's avatar and name on the "my" screen and opens the profile-edit, phone-change
 * and settings screens. onCreateView registers the fragment on the default EventBus, wires the
 * click targets and calls initData. initData POSTs the token to the store-home endpoint and fills
 * the avatar and name from the parsed StoreInfoBean. The same bean is later read by onClick to
 * pass the current name, image and description on. A String event "1" on the bus triggers initData
 * again; a failure tied to the session sends the user to LoginActivity.
 */
package merchant.meicheng.com.mcmerchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.activity.BusinessInfoActivity;
import merchant.meicheng.com.mcmerchant.activity.LoginActivity;
import merchant.meicheng.com.mcmerchant.activity.SettingActivity;
import merchant.meicheng.com.mcmerchant.activity.SwitchPhoneNumberActivity;
import merchant.meicheng.com.mcmerchant.bean.StoreInfoBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class FragmentC extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView storePhoto;
    private TextView name;
    private Button title_left_btn, title_right_btn;

    /**
     * Holds the last parsed store response, assigned even when its code is not success. onClick
     * checks it for null before reading from it.
     */
    private StoreInfoBean storeInfoBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_c, container, false);
        }
        // 视图重建时不重复注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册events
        }
        // 初始化控件
        initView();
        //初始化商家信息
        initData();

        return view;
    }

    /**
     * Receives every String posted to the default EventBus, delivered on the main thread. Only the
     * value "1" reloads the store info; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoOnEvent(String flag) {
        if (flag.equals("1")) {
            initData();
        }
    }

    private void initView() {
        storePhoto = (ImageView) view.findViewById(R.id.photot_img);
        storePhoto.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.rl_huan_phone_number).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
    }

    /**
     * Fetches the store profile with the current token. Network failures show a toast and return
     * to login only on a 401 message. Response failures (parse error or missing data) always
     * finish the host activity and open login; a non-success code only shows the server message.
     */
    private void initData() {
        OkHttpUtils.post()
                .url("https://www.store-api.example/api/store/home/index")
                .addParams("token", APP.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "商家信息初始化失败,请检查网络", Toast.LENGTH_SHORT).show();
                                // Only the server's refusal of the token (HTTP 401) ends the session.
                                if (String.valueOf(e.getMessage()).contains("401")) {
                                    // Login is started and the host is finished, so pressing back
                                    // does not return to a screen without a valid session.
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                }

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
                                    // Assigned to the field before the code check, so onClick sees
                                    // whatever arrived last.
                                    storeInfoBean = new Gson().fromJson(response, StoreInfoBean.class);
                                    if (storeInfoBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        // The image path from the response is appended to the
                                        // fixed site prefix. If loading fails, Glide shows the
                                        // launcher icon instead.
                                        Glide.with(getActivity()).load("https://www.store-api.example/" + storeInfoBean.getData().getImgs()).error(R.mipmap.ic_launcher).into(storePhoto);
                                        name.setText(storeInfoBean.getData().getName());
                                    } else {
                                        Toast.makeText(getActivity(), storeInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(getActivity(), "初始化失败请重新登录");
                                    // Any exception in parsing or display is treated as a broken
                                    // session: the host activity is finished and login is opened.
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
            case R.id.photot_img://进入商家信息修改页面
                // storeInfoBean is null until the first response parses, so taps on the avatar
                // before that do nothing.
                if (storeInfoBean != null) {

                    Intent intent = new Intent(getActivity(), BusinessInfoActivity.class);
                    intent.putExtra("name", storeInfoBean.getData().getName());
                    intent.putExtra("img", storeInfoBean.getData().getImgs());
                    intent.putExtra("desc", storeInfoBean.getData().getDesc());
                    startActivity(intent);
                }
                break;
            case R.id.rl_huan_phone_number://更换手机号
                startActivity(new Intent(getActivity(), SwitchPhoneNumberActivity.class));
                break;
            case R.id.rl_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the isRegistered-guarded register in onCreateView. Registration therefore
        // lasts for the fragment's whole lifetime, not just its view's, and events can still
        // arrive while the view is detached but the fragment is alive.
        EventBus.getDefault().unregister(this);//反注册events
    }
}
