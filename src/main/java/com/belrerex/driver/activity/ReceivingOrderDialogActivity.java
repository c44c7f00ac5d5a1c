/*
 * Shows an order's start and end places in a dialog-style screen that finishes itself after the
 * "time" extra in milliseconds, or 1000 if that extra is absent. A static instance lets other code
 * cancel the timer and close the screen through close(). Tapping the top area brings MainActivity
 * forward and broadcasts the showmain action with type 1, which PreferenceActivity's receiver
 * answers by finishing.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.entity.Order;

/**
 * 接收订单
 */
public class ReceivingOrderDialogActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_top_dialog, ll_endposition;
	private TextView tv_startPlace, tv_endPlace;
	private Handler handler;
	private Runnable runnableRef;

	/**
	 * Holds the most recently created instance until it is destroyed, for callers that use close().
	 */
	public static ReceivingOrderDialogActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_receiving_dialog);
		initView();
		handler = new Handler();
		runnableRef = new Runnable(){
			@Override
			public void run(){
				if (this != null){
					finish();
				}
			}
		};
		// The instance is published after the timer is set, so close() never sees a null handler.
		handler.postDelayed(runnableRef, getIntent().getIntExtra("time", 1000));
		instance = this;
	}

	@Override
	protected void onDestroy(){
		// Cleared only when it still refers to this instance, so destroying an older instance
		// leaves a newer one reachable.
		if (instance == this){
			instance = null;
		}
		super.onDestroy();
	}

	private void initView(){
		tv_startPlace = (TextView)findViewById(R.id.tv_startPlace);
		tv_endPlace = (TextView)findViewById(R.id.tv_endPlace);
		// Requires a non-null "order" extra. An empty end place hides its row with INVISIBLE,
		// which keeps the row's space in the layout.
		Order order = (Order)getIntent().getSerializableExtra("order");
		tv_startPlace.setText(order.getStartPlace());
		tv_endPlace.setText(order.getEndPlace());
		ll_top_dialog = (LinearLayout)findViewById(R.id.ll_top_dialog);
		ll_top_dialog.setOnClickListener(this);
		ll_endposition = (LinearLayout)findViewById(R.id.ll_endposition);
		if (order.getEndPlace().equals("")){
			ll_endposition.setVisibility(View.INVISIBLE);
		}else{
			ll_endposition.setVisibility(View.VISIBLE);
		}
	}

	public void close(){
		handler.removeCallbacks(runnableRef);
		finish();
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.ll_top_dialog:
				handler.removeCallbacks(runnableRef);
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				Intent intent2 = new Intent("com.belrerex.driver.showmain");
				intent2.putExtra("type", 1);
				sendBroadcast(intent2);
				finish();
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Swallows the back key, so only a tap, an outside touch, the timer or close() ends the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Receives touches that no child view handled, such as those outside the window, and
		// closes on any of them.
		this.finish();
		return true;
	}
}
