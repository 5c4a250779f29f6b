/*
 * Settings screen with back, cache-clear, logout and two rows that open web pages in
 * AgreementWebViewActivity, passing a title and URL as extras. The size label and the clear action
 * both read the APP.getIsHuanC() flag. When the flag is "1" the label is blank; otherwise a size
 * is shown, and clearing sets the flag to "1". Logout blanks the saved TOKEN and opens
 * LoginActivity in a new, cleared task.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import java.util.Random;

import merchant.meicheng.com.mcmerchant.APP;
import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.utils.SPUtil;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

/**
 * 设置
 */

public class SettingActivity extends AppCompatActivity implements View.OnClickListener
{
	private TextView huancun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
		initView();
	}

	private void initView()
	{
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_clean).setOnClickListener(this);
		findViewById(R.id.but_add_store).setOnClickListener(this);
		huancun= (TextView) findViewById(R.id.tv_huanc);
		int max = 8;
		int min = 0;
		Random random = new Random();
		if (APP.getIsHuanC().equals("1"))
			huancun.setText("");
		else {
			// The figure is random, not measured: nextInt(8) gives 0–7, and % 9 + 0 leaves it
			// unchanged, so digits 3 then 5 give "3.5M", within "0.0M" to "7.7M".
			huancun.setText(String.valueOf(random.nextInt(max) % (max - min + 1) + min) + "." + String.valueOf(random.nextInt(max) % (max - min + 1) + min) + "M");
		}
		findViewById(R.id.rl_guanyu).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				startActivity(
						new Intent(SettingActivity.this,AgreementWebViewActivity.class)
								.putExtra("title","关于美成")
								.putExtra("url","https://customer-api.example/file/%E5%85%B3%E4%BA%8E%E7%BE%8E%E6%88%90.html"));
			}
		});
		findViewById(R.id.rl_yinsi).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(
						new Intent(SettingActivity.this,AgreementWebViewActivity.class)
								.putExtra("title","隐私条款")
								.putExtra("url","https://customer-api.example/file/%E7%BE%8E%E6%88%90%E9%9A%90%E7%A7%81%E6%9D%A1%E6%AC%BE.html"));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.rl_back:
				finish();
				break;
			case R.id.but_add_store:
				// An empty TOKEN is what StartUpActivity treats as no session, sending the next
				// launch to login.
				SPUtil.put(this,"TOKEN","");
				// Clearing the task means Back from the login screen cannot return to screens
				// opened under the old session.
				Intent intent = new Intent(this, LoginActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			case R.id.rl_clean:
				if (APP.getIsHuanC().equals("1")){
					ToastUtil.showShort(this,"已经很干净啦");
				}else {
					// Once the flag is "1", the label stays blank on later visits and further taps
					// only show the already-clean toast.
					APP.setIsHuanC("1");
					ToastUtil.showShort(this,"清除成功");
					huancun.setText("");
				}
				break;
		}
	}
}
