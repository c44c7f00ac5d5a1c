/*
 * Shows a small contact screen for the order passed in the "order" extra, letting the driver call
 * the passenger, open a chat with them, or close the screen. A tap on call or chat first reads the
 * order; if it is missing, nothing happens. Calling either dials the order's phone or, for car
 * type 32, asks RequestBusiness to fetch the number, and reTryRequestPhone repeats that request
 * when the network is up. A receiver registered in onCreate and removed in onDestroy closes the
 * screen on a "showmain" broadcast with type 1.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.Util;

/**
 * 联系乘客：打电话或聊天
 */
public class ContactActivity extends Activity implements View.OnClickListener{
	private ImageView iv_close;
	private Button btn_one,btn_two;//打电话，聊天
	private ShowMainActivityReceiver showMainActivityReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initView();
		showMainActivityReceiver = new ShowMainActivityReceiver();
		// Closes this screen when another part of the app sends the "com.belrerex.driver.showmain"
		// broadcast with type 1.
		IntentFilter showMainActivityIntentFilter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, showMainActivityIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
		// as this activity instance.
		unregisterReceiver(showMainActivityReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared static flag on MainActivity every time this screen comes to the
		// foreground.
		MainActivity.isShow=true;
	}


	//找到控件，监听
	private void initView() {
		iv_close=(ImageView)findViewById(R.id.iv_close);
		btn_one=(Button)findViewById(R.id.btn_one);
		btn_two=(Button)findViewById(R.id.btn_two);
		iv_close.setOnClickListener(this);
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		// With this flag, an activity already in the task, such as ChatActivity, is brought
		// forward instead of being started a second time.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The order is read anew on each click; when the extra is absent, call and chat do nothing
		// and only close still works.
		Order p= (Order) getIntent().getSerializableExtra("order");
		switch (view.getId()){
			case R.id.btn_one://打电话
				if(p != null){
					// Car type 32 gets its number through a server request rather than the phone
					// stored on the order.
					if(p.getCarTypes() == 32) {
						new RequestBusiness(this).requestPassengerPhone(
								ContactActivity.this, p.getId());
					} else {
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + p.getPhone()));
						startActivity(intent);
					}
					// The screen closes right after the dial intent or request is issued, for both
					// branches.
					finish();
				}
				break;
			case R.id.btn_two://聊天
				if (p!=null){
					intent.setClass(this, ChatActivity.class);
					intent.putExtra("phone",p.getPhone());
					startActivity(intent);
					finish();
				}
				break;
			case R.id.iv_close://关闭
				finish();
				break;
			default:break;
		}
	}

	/**
	 * Only sends the request when the network is available; otherwise a snackbar anchored on the
	 * call button reports the failure.
	 */
	public void reTryRequestPhone(String orderId) {
		if(Util.isNetworkAvailable(this)){
			new RequestBusiness(this).requestPassengerPhone(
					ContactActivity.this, orderId);
		}else{
			SnackbarUtils.with(btn_one)
					.setMessage("网络连接异常,请检查网络!").show();
		}
	}

	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra reads as 0, so only broadcasts that explicitly carry 1 close
			// the screen.
			int type = intent.getIntExtra("type", 0);
			if(type == 1) {
				finish();
			}
		}
	}
}
