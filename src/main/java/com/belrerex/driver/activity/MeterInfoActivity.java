/*
 * Fare-rule popup for an order. onCreate hands the order extra to
 * RequestBusiness.requestMeterInfo, and the public setText fills the four rule labels. Any touch
 * that reaches the activity closes it, as does a showmain broadcast of type 1. onResume sets
 * MainActivity.isShow.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;

/**
 *计费规则
 */
public class MeterInfoActivity extends Activity{

	private TextView tv_start_money;
	private TextView tv_all_time;
	private TextView tv_all_mileage;
	private TextView tv_all_long;

	private RequestBusiness business;


	private void initView() {
		tv_start_money = (TextView) findViewById(R.id.tv_start_money);
		tv_all_time = (TextView) findViewById(R.id.tv_all_time);
		tv_all_mileage = (TextView) findViewById(R.id.tv_all_mileage);
		tv_all_long = (TextView) findViewById(R.id.tv_all_long);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_info);
		initView();

		business=new RequestBusiness(this);
		// The order extra is passed on as is; this screen does not read it itself.
		business.requestMeterInfo(this,(Order) getIntent().getSerializableExtra("order"));

		// Broadcast type 1 on com.belrerex.driver.showmain closes this screen. The receiver is
		// unregistered in onDestroy.
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver,intentFilter);
	}

	private ShowMainActivityReceiver showMainActivityReceiver;

	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type",0);

			if (type==1){
				finish();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(showMainActivityReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		MainActivity.isShow = true;
		super.onResume();
	}



	/**
	 * Any touch not consumed by a view finishes the screen and is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		finish();
		return true;
	}

	/**
	 * Each value is inserted as text. For example, setText("10","0.5","2","1","15") shows 起步价10
	 * and 远途费（N*￥1/公里）（15公里以上）, so longRate is the distance threshold and longPrice the
	 * per-kilometre long-distance rate.
	 */
	public void setText(String stratPrice,String timePrice,String rate,String longPrice,String longRate){
		tv_start_money.setText("起步价"+stratPrice);
		tv_all_time.setText("时长费（N*￥"+timePrice+"/分钟）");
		tv_all_mileage.setText("里程费（N*￥"+rate+"/公里）");
		tv_all_long.setText("远途费（N*￥"+longPrice+"/公里）（"+longRate+"公里以上）");
	}

}
