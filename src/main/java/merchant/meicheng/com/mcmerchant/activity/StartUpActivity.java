/*
 * Splash screen that waits two seconds through a delayed Handler message, then routes by the saved
 * TOKEN. An empty token opens LoginActivity; otherwise the token is copied into APP and
 * MainActivity opens. In both cases the splash finishes.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.jaeger.library.StatusBarUtil;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;

/**
 * 启动页
 */

public class StartUpActivity extends AppCompatActivity {

    private final int STOP_SPLASH = 0x00;
    private final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to precede
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start_up);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        //发送延时信息
        Message msg = new Message();
        msg.what = STOP_SPLASH;
        // Delivered to splashHandler on the main thread after SPLASH_TIME, i.e. 2000 ms.
        splashHandler.sendMessageDelayed(msg, SPLASH_TIME);
    }

    private Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case STOP_SPLASH:
                    String token = SPUtil.getString(StartUpActivity.this, "TOKEN");
                    if (TextUtils.isEmpty(token)) {
                        startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
                    } else {
                        APP.setToken(token);
                        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                    }
                    finish();
                    break;
            }

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending message stops handleMessage from opening another screen after the
        // splash is destroyed, e.g. when the user leaves within the two seconds.
        splashHandler.removeMessages(STOP_SPLASH);
    }
}
