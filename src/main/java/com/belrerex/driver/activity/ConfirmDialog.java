/*
 * Shows an amount from the launching intent's "money" extra and asks the user to confirm it.
 * Confirm returns result code 1067, with the caller's "type" extra copied into the result intent.
 * Cancel finishes with no result set, so the caller sees the default canceled result. A showmain
 * broadcast with type 1 also closes the screen, through a receiver registered in onCreate and
 * removed in onDestroy.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;

//设置双向选择逻辑
public class ConfirmDialog extends Activity implements View.OnClickListener {

	private Button btn_content_cancel;
	private Button btn_content_confirm;
	private TextView tv_money;

	private ShowMainActivityReceiver showMainActivityReceiver;
	/**
	 * Closes this dialog on a "com.belrerex.driver.showmain" broadcast with type 1. Other types or a
	 * missing extra do nothing.
	 */
	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if(type == 1 ){
				ConfirmDialog.this.finish();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_content_cancel:
			finish();
			break;

		case R.id.btn_content_confirm:
			Intent getIntent = getIntent();
			String f_type=getIntent.getStringExtra("type");
			Intent intet = new Intent();
			intet.putExtra("type", f_type);
			// The launching activity's onActivityResult must test for 1067. setResult has to come
			// before finish for the result to be delivered.
			setResult(1067, intet);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_confirm);

		btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);

		btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(getIntent().getStringExtra("money"));
		btn_content_cancel.setOnClickListener(this);
		btn_content_confirm.setOnClickListener(this);

		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(showMainActivityReceiver);
	}

}
