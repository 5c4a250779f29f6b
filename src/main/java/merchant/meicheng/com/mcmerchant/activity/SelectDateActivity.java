/*
 * Collects a start and an end date through two pickers, each limited to the span from ten years
 * ago up to now. Each choice is written into its field as yyyy-MM-dd. On confirm, both strings go
 * to the default EventBus in a SelectTimeBean and the screen closes.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.pickerview.TimePickerView;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.bean.SelectTimeBean;
import merchant.meicheng.com.mcmerchant.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择时间.
 */

public class SelectDateActivity extends AppCompatActivity implements View.OnClickListener
{
	private EditText startDate;
	private EditText endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
		initView();
	}

	private void initView()
	{
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_next).setOnClickListener(this);
		startDate= (EditText) findViewById(R.id.et_start_date);
		startDate.setOnClickListener(this);
		endDate= (EditText) findViewById(R.id.et_end_date);
		endDate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.rl_back:finish();break;
			case R.id.rl_next:
				// Only blankness is checked, start first, so an empty start is reported even when
				// the end is also empty; the two dates are not compared with each other.
				if (TextUtils.isEmpty(startDate.getText().toString().trim()))
				{
					ToastUtil.showShort(this,"请选择开始时间");
					return;
				}else if (TextUtils.isEmpty(endDate.getText().toString().trim()))
				{
					ToastUtil.showShort(this,"请选择结束时间");
					return;
				}
				EventBus.getDefault().post(new SelectTimeBean(startDate.getText().toString().trim(),endDate.getText().toString().trim()));
				finish();
				break;
			case R.id.et_start_date:
				//弹出时间选择器

				Calendar select_calendar = Calendar.getInstance();
				int YY = select_calendar.get(Calendar.YEAR);
				// The lower bound is now moved back ten years: if today is in year Y, the picker
				// spans this same date in Y-10 through today, and later dates cannot be chosen.
				Calendar Min_calendar = Calendar.getInstance();
				Min_calendar.set(Calendar.YEAR,YY - 10);
				TimePickerView pvTime = new TimePickerView.Builder(SelectDateActivity.this,new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {//选中事件回调
						// Year, two-digit month and two-digit day, e.g. "2015-03-07"; these exact
						// strings are what the confirm button posts.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						startDate.setText(sdf.format(date));
					}
				})
				.setType(type)
						.setRangDate(Min_calendar,select_calendar)//起始终止年月日设定
						.setDate(select_calendar)
						.build();
				pvTime.show();
				break;
			case R.id.et_end_date:
				//弹出时间选择器
				Calendar e_calendar = Calendar.getInstance();
				// Builds the same ten-year window as the start picker, recomputed from the current
				// time on each tap.
				int EYY = e_calendar.get(Calendar.YEAR);
				Calendar Emin_calendar = Calendar.getInstance();
				Emin_calendar.set(Calendar.YEAR,EYY - 10);
				TimePickerView epvTime = new TimePickerView.Builder(SelectDateActivity.this,new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {//选中事件回调
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						endDate.setText(sdf.format(date));
					}
				})
						.setType(type)
						.setRangDate(Emin_calendar,e_calendar)//起始终止年月日设定
						.setDate(e_calendar)
						.build();
				epvTime.show();
				break;
		}
	}

	/**
	 * Flags for the picker's columns in year, month, day, hour, minute, second order: only the
	 * date columns are shown. As a field initializer it is set before any click can use it.
	 */
	private boolean[] type={true, true, true, false, false, false};
}
