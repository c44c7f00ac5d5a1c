/*
 * Lets the user set order preferences on a screen with three radio modes, each showing or hiding a
 * count section and a time-window section. On create it binds the views and builds two hour-minute
 * pickers that report back through onDateSet. It then calls business.requestPreference with this
 * activity and registers a receiver that finishes the screen on a matching broadcast. The plus and
 * minus icons step the count in tv_number, and judgeMinusOrPlus keeps their enabled state in line
 * with it; a checkbox can lock both icons. The setting button gathers the count and times that the
 * selected mode uses.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceActivity extends FragmentActivity implements TextWatcher,
				View.OnClickListener,
				CompoundButton.OnCheckedChangeListener,
				RadioGroup.OnCheckedChangeListener,
				OnDateSetListener
{
	private LinearLayout ll_range;
	private ImageView iv_back, iv_minus, iv_plus;
	/**
	 * These views are public so that code holding this activity, such as the RequestBusiness given
	 * it in onCreate, can reach them.
	 */
	public RadioButton radio1_0, radio1_1, radio1_2;
	private TextView tv_set_yytime;
	public CheckBox checkbox;
	public TextView tv_number, tv_start_time, tv_end_time;
	private LinearLayout ll_set_yytime, ll_set_range;
	private RequestBusiness business;
	private RadioGroup radioGroup1;
	private ShowMainActivityReceiver showMainActivityReceiver;
	private Button bt_setting;
	/**
	 * Two separate pickers exist so that onDateSet can tell, by object identity, which time view a
	 * result belongs to.
	 */
	private TimePickerDialog startTimePicker, endTimePicker;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		initView();
		business = new RequestBusiness(this);
		// This runs after initView, so every view is already bound when the request is made with
		// this activity.
		business.requestPreference(this);

		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
		// The receiver is registered here and unregistered in onDestroy, which keeps each
		// registration paired with its removal.
		registerReceiver(showMainActivityReceiver, intentFilter);
	}

	/**
	 * Finishes this screen when a broadcast on the showmain action carries type 1, as
	 * ReceivingOrderDialogActivity sends; a missing extra reads as 0 and is ignored.
	 */
	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent){
			int type = intent.getIntExtra("type", 0);
			if (type == 1){
				finish();
			}
		}
	}

	private void initView(){
		radio1_0 = findViewById(R.id.radio1_0);
		radio1_1 = findViewById(R.id.radio1_1);
		radio1_2 = findViewById(R.id.radio1_2);
		radioGroup1 = findViewById(R.id.radioGroup1);
		tv_number = findViewById(R.id.tv_number);
		tv_start_time = findViewById(R.id.tv_start_time);
		tv_end_time = findViewById(R.id.tv_end_time);
		iv_minus = findViewById(R.id.iv_minus);
		iv_back = findViewById(R.id.iv_back);
		iv_plus = findViewById(R.id.iv_plus);
		checkbox = findViewById(R.id.checkbox);
		ll_set_range = findViewById(R.id.ll_set_range);
		ll_range = findViewById(R.id.ll_range);
		ll_set_yytime = findViewById(R.id.ll_set_yytime);
		tv_set_yytime = findViewById(R.id.tv_set_yytime);
		bt_setting = findViewById(R.id.bt_setting);
		// Both pickers pick hours and minutes only, open at the current time and deliver their
		// result to this activity's onDateSet.
		startTimePicker = new TimePickerDialog.Builder().setType(Type.HOURS_MINS)
				.setCallBack(PreferenceActivity.this)
				.setTitleStringId("选择时间")
				.setCancelStringId("不选择")
				.setSureStringId("确定")
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.theme_color))
				.setWheelItemTextNormalColor(getResources().getColor(R.color.black))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
				.setWheelItemTextSize(16)
				.setCurrentMillseconds(System.currentTimeMillis())
				.build();
		endTimePicker = new TimePickerDialog.Builder().setType(Type.HOURS_MINS)
				.setCallBack(PreferenceActivity.this)
				.setTitleStringId("选择时间")
				.setCancelStringId("不选择")
				.setSureStringId("确定")
				.setCyclic(false)
				.setThemeColor(getResources().getColor(R.color.theme_color))
				.setWheelItemTextNormalColor(getResources().getColor(R.color.black))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.theme_color))
				.setWheelItemTextSize(16)
				.setCurrentMillseconds(System.currentTimeMillis())
				.build();

		checkbox.setOnCheckedChangeListener(this);
		iv_minus.setOnClickListener(this);
		iv_plus.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		bt_setting.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		// The time views get a text watcher so that an emptied value falls back to its placeholder
		// text; see onTextChanged.
		tv_start_time.addTextChangedListener(this);
		tv_end_time.setOnClickListener(this);
		tv_end_time.addTextChangedListener(this);
		radioGroup1.setOnCheckedChangeListener(this);
	}

	/**
	 * When the checkbox is checked, the count turns grey and both step icons are disabled with
	 * their inactive images. When it is cleared, both icons are re-enabled and judgeMinusOrPlus
	 * then disables whichever end of the range the count sits at.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked){
			tv_number.setTextColor(getResources().getColor(R.color.lightgray));
			iv_minus.setEnabled(false);
			iv_minus.setImageResource(R.drawable.icon_jian);
			iv_plus.setEnabled(false);
			iv_plus.setImageResource(R.drawable.icon_jia);
		}else{
			tv_number.setTextColor(getResources().getColor(R.color.black));
			iv_minus.setEnabled(true);
			iv_plus.setEnabled(true);
			judgeMinusOrPlus();
		}
	}

	/**
	 * Each mode sets the count section (ll_set_range, ll_range) and the time section
	 * (ll_set_yytime, tv_set_yytime): radio1_0 shows only the count, radio1_1 only the times, and
	 * radio1_2 both; any other id leaves visibility as it was.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId){
		switch(checkedId){
			case R.id.radio1_0:
				ll_set_range.setVisibility(View.VISIBLE);
				ll_range.setVisibility(View.VISIBLE);
				ll_set_yytime.setVisibility(View.GONE);
				tv_set_yytime.setVisibility(View.GONE);
				break;
			case R.id.radio1_1:
				ll_set_range.setVisibility(View.GONE);
				ll_range.setVisibility(View.GONE);
				ll_set_yytime.setVisibility(View.VISIBLE);
				tv_set_yytime.setVisibility(View.VISIBLE);
				break;
			case R.id.radio1_2:
				ll_set_range.setVisibility(View.VISIBLE);
				ll_range.setVisibility(View.VISIBLE);
				ll_set_yytime.setVisibility(View.VISIBLE);
				tv_set_yytime.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View v){
		// The count is parsed on every click, whichever view was tapped, so tv_number must hold an
		// integer at all times.
		int count = Integer.parseInt(tv_number.getText().toString());
		String start_time = null;
		String end_time = null;
		switch(v.getId()){
			case R.id.iv_plus:
				// After each step judgeMinusOrPlus updates the icons; for example, plus from 4
				// gives 5, which disables plus, so stepping cannot pass 5.
				tv_number.setText("" + (count + 1));
				judgeMinusOrPlus();
				break;
			case R.id.iv_minus:
				tv_number.setText("" + (count - 1));
				judgeMinusOrPlus();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_start_time:
				startTimePicker.show(getSupportFragmentManager(), "month_day_hour_minute");
				break;
			case R.id.tv_end_time:
				endTimePicker.show(getSupportFragmentManager(), "month_day_hour_minute");
				break;
			// Values are collected by mode. The count is re-read only for radio1_0 or radio1_2
			// with the checkbox clear. Each time is taken only for radio1_1 or radio1_2 and only
			// when it differs from its placeholder text; otherwise it stays null.
			case R.id.bt_setting:
				if (radio1_0.isChecked()){
					if (!checkbox.isChecked()){
						count = Integer.parseInt(tv_number.getText().toString());
					}
				}else if (radio1_1.isChecked()){
					if (!tv_start_time.getText().toString().equals("从现在的时间")){
						start_time = tv_start_time.getText().toString();
					}
					if (!tv_end_time.getText().toString().equals("到任意的时间")){
						end_time = tv_end_time.getText().toString();
					}
				}else if (radio1_2.isChecked()){
					if (!checkbox.isChecked()){
						count = Integer.parseInt(tv_number.getText().toString());
					}
					if (!tv_start_time.getText().toString().equals("从现在的时间")){
						start_time = tv_start_time.getText().toString();
					}
					if (!tv_end_time.getText().toString().equals("到任意的时间")){
						end_time = tv_end_time.getText().toString();
					}
				}
				break;
		}
	}

	/**
	 * The picker's identity picks the target view. A value of -1 restores that view's placeholder,
	 * and any other value is shown as 24-hour HH:mm in the default time zone.
	 */
	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds){
		if (timePickerView == startTimePicker){
			if (millseconds == -1){
				tv_start_time.setText("从现在的时间");
			}else{
				Date date = new Date(millseconds);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				tv_start_time.setText(sdf.format(date));
			}

		}else if (timePickerView == endTimePicker){
			if (millseconds == -1){
				tv_end_time.setText("到任意的时间");
			}else{
				Date date = new Date(millseconds);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				tv_end_time.setText(sdf.format(date));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){


	}

	/**
	 * Whenever either time view's text changes, an empty value is replaced by its placeholder. The
	 * setText inside fires this method again, but the text is then non-empty, so it stops after
	 * one extra pass.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
		if (tv_start_time.getText().toString().equals("")){
			tv_start_time.setText("从现在的时间");
		}
		if (tv_end_time.getText().toString().equals("")){
			tv_end_time.setText("到任意的时间");
		}

	}

	@Override
	public void afterTextChanged(Editable s){

	}

	/**
	 * Sets the step icons from the count: 1 disables minus, 2 to 4 enable both, and 5 disables
	 * plus. Each call restores black text, and counts outside 1 to 5 leave the icons as they were.
	 */
	public void judgeMinusOrPlus(){
		int count_ = Integer.parseInt(tv_number.getText().toString());
		tv_number.setTextColor(getResources().getColor(R.color.black));
		if (count_ == 1){
			iv_minus.setEnabled(false);
			iv_minus.setImageResource(R.drawable.icon_jian);
			iv_plus.setEnabled(true);
			iv_plus.setImageResource(R.drawable.icon_jia_one);
		}else if (1 < count_ && count_ < 5){
			iv_minus.setEnabled(true);
			iv_minus.setImageResource(R.drawable.icon_jian_one);
			iv_plus.setEnabled(true);
			iv_plus.setImageResource(R.drawable.icon_jia_one);
		}else if (count_ == 5){
			iv_minus.setEnabled(true);
			iv_minus.setImageResource(R.drawable.icon_jian_one);
			iv_plus.setEnabled(false);
			iv_plus.setImageResource(R.drawable.icon_jia);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume(){
		// Sets MainActivity's static isShow flag to true every time this screen resumes, before
		// the superclass call.
		MainActivity.isShow = true;
		super.onResume();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(showMainActivityReceiver);
	}
}
