/*
 * Shows a modal screen with a trip's start and end addresses and a cancellation reason, all taken
 * from the launching intent, and lets the user answer with confirm or cancel. Either button sends
 * a give-up request through RequestBusiness with the intent's "id" and a code: "1" for confirm,
 * "2" for cancel. The screen does not finish on click. It closes when a showmain broadcast with
 * type 1 arrives, and back presses and unhandled touches are consumed.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

//设置双向选择逻辑
public class ConfirmCancelDialog extends Activity implements View.OnClickListener {

	private Button btn_content_cancel;
	private Button btn_content_confirm;
	private TextView tv_startPlace,tv_endPlace,tv_reason;

	private RequestBusiness business;
	private ShowMainActivityReceiver showMainActivityReceiver;
	/**
	 * Closes the dialog when a "com.belrerex.driver.showmain" broadcast carries type 1. Any other
	 * type, or no extra (default 0), is ignored.
	 */
	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if(type == 1 ){
				ConfirmCancelDialog.this.finish();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_content_confirm:
                business.requestDoGiveUp(getIntent().getStringExtra("id"),"1");
			break;
		case R.id.btn_content_cancel:
                business.requestDoGiveUp(getIntent().getStringExtra("id"),"2");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_confirm_cancel);


		btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
		btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);

		tv_startPlace = (TextView) findViewById(R.id.tv_startPlace);
		tv_endPlace= (TextView) findViewById(R.id.tv_endPlace);
		tv_reason= (TextView) findViewById(R.id.tv_reason);
		tv_startPlace.setText(getIntent().getStringExtra("start_addr"));
		tv_endPlace.setText(getIntent().getStringExtra("end_addr"));
		// If the "messages" extra is missing, Java string concatenation shows the label followed
		// by "null".
		tv_reason.setText("取消原因："+getIntent().getStringExtra("messages"));

		btn_content_cancel.setOnClickListener(this);
		btn_content_confirm.setOnClickListener(this);

		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
		// Registered here and unregistered in onDestroy. The two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(showMainActivityReceiver, intentFilter);
		business = new RequestBusiness(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(showMainActivityReceiver);
	}

	//屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true marks the back key as handled, which keeps the default back handling
			// from closing the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//消费所有触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, such as those outside a
		// dialog-styled window. Returning true without calling super keeps them from finishing the
		// activity.
		return true;
	}
}
