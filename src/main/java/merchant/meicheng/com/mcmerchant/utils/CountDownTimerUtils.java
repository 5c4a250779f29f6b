package merchant.meicheng.com.mcmerchant.utils;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Countdown of the "send code" button: shows the seconds left and keeps the button unclickable
 * until the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView textView;
    private RelativeLayout button;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, RelativeLayout button) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the button is unclickable from the first tick until onFinish.
        button.setClickable(false);
        // Whole seconds rounded down: 59,500 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        button.setClickable(true);
    }
}
