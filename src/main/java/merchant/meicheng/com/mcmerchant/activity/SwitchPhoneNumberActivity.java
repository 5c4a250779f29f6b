/*
 * Lets a logged-in user replace the account's phone number. The current number is shown from the
 * user_phone preference. A code is requested for the new number, and then the number and code are
 * submitted with the session token. Requesting a code first checks the number with isMobile and
 * starts a 60-second countdown on the send button. A successful change blanks the saved TOKEN and
 * opens LoginActivity in a cleared task, forcing a new sign-in. Network errors, error codes and
 * unparsable replies each end in a toast.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.ResultBean;
import merchant.meicheng.com.mcmerchant.bean.SMSBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.CountDownTimerUtils;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import okhttp3.Call;

/**
 * 更换手机号码.
 */

public class SwitchPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Send-code button; handed to the countdown helper together with yzmText, whose text it
     * drives.
     */
    private RelativeLayout rLyzm;
    private TextView yzmText;
    private EditText phoneNumber;
    private EditText yzCode;
    private TextView shoujihaoma;
    /**
     * Set to the number a code was last sent to successfully.
     */
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_phone_number);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        rLyzm = (RelativeLayout) findViewById(R.id.rl_send_yzm_but);
        rLyzm.setOnClickListener(this);
        yzmText = (TextView) findViewById(R.id.tv_yamz_text);
        phoneNumber = (EditText) findViewById(R.id.et_phione_number);
        yzCode = (EditText) findViewById(R.id.et_yanz_code);
        shoujihaoma = (TextView) findViewById(R.id.tv_shoujihaoma);
        String user_phone = SPUtil.getString(this, "user_phone");
        shoujihaoma.setText(user_phone);
        findViewById(R.id.but_submit_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blankness is checked here; the number's format is checked only when a code
                // is requested.
                if (TextUtils.isEmpty(phoneNumber.getText().toString().trim())) {
                    ToastUtil.showShort(SwitchPhoneNumberActivity.this, "请输入手机号码");
                } else if (TextUtils.isEmpty(yzCode.getText().toString().trim())) {
                    ToastUtil.showShort(SwitchPhoneNumberActivity.this, "请输入验证码");
                } else {
                    submitPhone();
                }
            }
        });
    }

    private void submitPhone() {
        // Sends the token from APP.getToken(), the new number and the code as typed, all trimmed,
        // as form fields.
        OkHttpUtils
                .post()
                .url("https://store-api.example/api/store/home/modifyMobile")
                .addParams("token", APP.getToken())
                .addParams("mobile", phoneNumber.getText().toString().trim())
                .addParams("code", yzCode.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SwitchPhoneNumberActivity.this, "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("更换手机号码", response);
                                    Gson gson = new Gson();
                                    ResultBean resultBean = gson.fromJson(response, ResultBean.class);
                                    // On success the old session is dropped: TOKEN is blanked,
                                    // which StartUpActivity reads as logged out, and the login
                                    // screen replaces the whole task.
                                    if (resultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        ToastUtil.showShort(SwitchPhoneNumberActivity.this, "更换成功,请重新登录");
                                        SPUtil.put(SwitchPhoneNumberActivity.this, "TOKEN", "");
                                        Intent intent = new Intent(SwitchPhoneNumberActivity.this, LoginActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else {
                                        // A non-success code shows the server's message and keeps
                                        // the user on this screen to retry.
                                        ToastUtil.showShort(SwitchPhoneNumberActivity.this, resultBean.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(SwitchPhoneNumberActivity.this, "服务器异常");
                                }
                            }
                        });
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
                ToastUtil.showShort(this, "暂未开放");
                break;
            case R.id.rl_send_yzm_but:
                if (isMobile(phoneNumber.getText().toString().trim())) {
                    // 60000 ms in 1000 ms ticks; it starts before the request, so the countdown
                    // runs even when sending then fails.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(yzmText, 60000, 1000,rLyzm);
                    countDownTimerUtils.start();
                    sendSms(phoneNumber.getText().toString().trim());
                } else {
                    Toast.makeText(SwitchPhoneNumberActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendSms(String mobile) {
        OkHttpUtils
                .post()
                .url("https://store-api.example/api/store/home/sms")
                .addParams("mobile", mobile)
                .addParams("token", APP.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast goes through the UI thread here too, matching the response
                        // path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(SwitchPhoneNumberActivity.this, "请检查网络");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("更换手机验证码", response);
                                    Gson gson = new Gson();
                                    SMSBean smsBean = gson.fromJson(response, SMSBean.class);
                                    if (smsBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        Toast.makeText(SwitchPhoneNumberActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                        // Records the number this successful code was sent to.
                                        userPhone = phoneNumber.getText().toString().trim();
                                    } else {
                                        Toast.makeText(SwitchPhoneNumberActivity.this, smsBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort(SwitchPhoneNumberActivity.this, "服务器异常");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. matches() needs
     * the whole string to fit, so "13812345678" passes while "12812345678", a 10-digit string or a
     * "+86" prefix fail. Null or empty input returns false before matching.
     */
    public static boolean isMobile(String number) {
        String num = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }
}
