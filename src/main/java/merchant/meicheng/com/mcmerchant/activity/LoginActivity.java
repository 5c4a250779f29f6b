/*
 * Logs a merchant in with a phone number and an SMS verification code. A tap on the send-code area
 * checks the number with isMobile, starts a countdown on the code label and posts the number to
 * the SMS endpoint. A tap on the login button checks the number and a non-empty code, then posts
 * both to the login endpoint. Both replies are parsed with Gson on the UI thread and compared with
 * NetWorkInterface.SUCCESS_CODE. A successful login stores the token in preferences and on APP,
 * opens MainActivity and closes this screen.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import merchant.meicheng.com.mcmerchant.bean.LoginResultBean;
import merchant.meicheng.com.mcmerchant.bean.SMSBean;
import merchant.meicheng.com.mcmerchant.contants.NetWorkInterface;
import merchant.meicheng.com.mcmerchant.utils.CountDownTimerUtils;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;

import okhttp3.Call;

/**
 * Acts as its own click listener for back, send-code and login, while the agreement link uses a
 * separate anonymous listener.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    private RelativeLayout rLyzm;
    private CheckBox userAgreementCheBox;
    /**
     * Both inputs are read and trimmed again at each use rather than cached, so every check sees
     * the field's current text.
     */
    private EditText userPhoneNumber, yzm;
    /**
     * Trimmed number copied from the input only after the SMS endpoint reports success.
     */
    private String userPhone;
    private TextView yzmText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initView();
    }

    private void initView() {
       userPhoneNumber = (EditText) findViewById(R.id.et_user_phone_number);//手机号
       yzm = (EditText) findViewById(R.id.et_yzm);//验证码
        rLyzm= (RelativeLayout) findViewById(R.id.rl_send_yzm_but);
        rLyzm.setOnClickListener(this);
        userAgreementCheBox = (CheckBox) findViewById(R.id.iv_gouxuan);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.but_login).setOnClickListener(this);
        yzmText = (TextView) findViewById(R.id.tv_yzm);
        // Opens AgreementWebViewActivity and passes the page title and address as the "title" and
        // "url" extras.
        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,AgreementWebViewActivity.class)
                        .putExtra("title","服务协议")
                        .putExtra("url","https://files.merchant-portal.example/file/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.rl_send_yzm_but://发送验证码
                // The number is checked first, so an invalid number neither starts the countdown
                // nor sends a request.
                if (isMobile(userPhoneNumber.getText().toString().trim())) {
                    // The countdown starts before sendSMS is called, so it runs whether the
                    // request later succeeds or fails.
                    CountDownTimerUtils countDownTimerUtils=new CountDownTimerUtils(yzmText,60000,1000,rLyzm);
                    countDownTimerUtils.start();
                    sendSMS(userPhoneNumber.getText().toString().trim());
                } else {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.but_login://登录


                // The checks run in order, number and then code. For example, "13812345678" with a
                // blank code shows "验证码不能为空", and any number failing isMobile skips the code
                // check.
                if (isMobile(userPhoneNumber.getText().toString().trim())) {
                    if (TextUtils.isEmpty(yzm.getText().toString().trim())) {
                        Toast.makeText(LoginActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        // This break leaves the whole switch, so login is not reached.
                        break;
                    }
                    login(userPhoneNumber.getText().toString().trim(), yzm.getText().toString().trim());
                    break;
                }
                // Reached only when the number fails isMobile, because the valid branch always
                // breaks before this line.
                Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * phoneNumber is final because the anonymous callback stores it under "user_phone" after a
     * successful login. The code is sent exactly as entered.
     */
    private void login(final String phoneNumber, String code) {
        OkHttpUtils.post()
                .url("https://www.merchant-api.example/api/store/passport/login")
                .addParams("mobile", phoneNumber)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the only result is a toast, and the screen stays
                        // open so the user can retry.
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A Gson parse error, a null code or a missing data object all
                                // throw inside this try and end in the "服务器异常" toast instead of
                                // crashing the screen.
                                try {
                                    LoginResultBean loginResultBean = new Gson().fromJson(response, LoginResultBean.class);
                                    // Only an exact string match with SUCCESS_CODE counts as
                                    // success. Any other code shows the server's own message and
                                    // keeps the user here.
                                    if (loginResultBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        // The token is stored under "TOKEN" and also set on APP,
                                        // where OrderInfoActivity reads it with APP.getToken() for
                                        // its requests.
                                        SPUtil.put(LoginActivity.this,"TOKEN",loginResultBean.getData().getToken());
                                        SPUtil.put(LoginActivity.this,"user_phone",phoneNumber);
                                        APP.setToken(loginResultBean.getData().getToken());
                                        // Finishing removes the login screen from the back stack,
                                        // so pressing back in MainActivity does not return here.
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, loginResultBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends only the mobile number, because the caller has already validated it and started the
     * countdown.
     */
    private void sendSMS(String phoneNumber) {
        OkHttpUtils.post()
                .url("https://www.merchant-api.example/api/store/passport/sms")
                .addParams("mobile", phoneNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(final String response, int id) {

                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.i("获取验证码", response);
                                    SMSBean smsBean = new Gson().fromJson(response, SMSBean.class);
                                    if (smsBean.getCode().equals(NetWorkInterface.SUCCESS_CODE)) {
                                        Toast.makeText(LoginActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                        // Reads the input field again rather than using the
                                        // phoneNumber parameter.
                                        userPhone = userPhoneNumber.getText().toString().trim();
                                    } else {
                                        Toast.makeText(LoginActivity.this, smsBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Accepts exactly eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
     */
    public static boolean isMobile(String number) {
        String num = "[1][34578]\\d{9}";
        // TextUtils.isEmpty also covers null, so a null argument returns false instead of throwing
        // inside matches.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            // matches needs the whole string to fit the pattern. So "13812345678" passes, while
            // "138123456789" (twelve digits) and "12812345678" (second digit 2) fail.
            return number.matches(num);
        }
    }

}
