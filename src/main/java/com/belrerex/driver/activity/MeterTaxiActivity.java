/*
 * Taxi fare-rule card, built entirely in setText from string extras of the launch intent, with no
 * server call. The close icon finishes the screen, and touches that reach the activity are
 * consumed without closing it.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;

/**
 *计费规则
 */
public class MeterTaxiActivity extends Activity implements View.OnClickListener{

	private ImageView iv_close;
	private TextView tv_start_money;
	private TextView tv_tip_money;
	private TextView tv_all_money;
	private TextView tv_time;
	private TextView tv_all_time;
	private TextView tv_all_mileage;
	private TextView tv_all_long;
	private TextView tv_distance;
	private TextView tv_distance_money;
	private TextView tv_time_money;


	private void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_start_money = (TextView) findViewById(R.id.tv_start_money);
		tv_all_time = (TextView) findViewById(R.id.tv_all_time);
		tv_all_mileage = (TextView) findViewById(R.id.tv_all_mileage);
		// Only these four labels and the close icon are bound, and setText relies on initView
		// having run first.
		tv_all_long = (TextView) findViewById(R.id.tv_all_long);

		iv_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_close:

			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_taxi);
		initView();

		setText();

	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Consumes every touch that reaches the activity without acting on it; only the close icon
		// dismisses the screen.
		return true;
	}

	public void setText(){
		// With extras start_price 10, start_mile 3 and start_time 5 this reads 起步价10元（含3公里，5分钟）; a
		// missing extra appears as the text null.
		tv_start_money.setText("起步价"+getIntent().getStringExtra("start_price")+"元（含"+getIntent().getStringExtra("start_mile")+"公里，"+getIntent().getStringExtra("start_time")+"分钟）");
		tv_all_time.setText("时长费（"+getIntent().getStringExtra("time_rate")+"元/分钟）");
		tv_all_mileage.setText("里程费（"+getIntent().getStringExtra("rate")+"元/公里）");
		tv_all_long.setText("远途费（"+getIntent().getStringExtra("long_fee_rate")+"元/公里）（"+getIntent().getStringExtra("long_fee")+"公里以上）");
	}

}
