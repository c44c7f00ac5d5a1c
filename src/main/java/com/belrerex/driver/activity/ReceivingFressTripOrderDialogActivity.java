/*
 * Shows a free-ride order's start and end addresses in a dialog-style screen. The screen closes
 * itself after the "time" extra in milliseconds, or 1000 if that extra is absent. It reads out the
 * "say_str" extra by text to speech 500 ms after creation, and a static instance lets other code
 * close it early through close(). Each of the three tap targets stores "1" under DEFULT_GRAB_TYPE,
 * stops speech and finishes; the top area first opens PickUpFreeTripActivty with the order. On
 * destroy it cancels pending callbacks, stops speech and removes any sticky FreeRideInCityBean
 * event.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.util.Say;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收订单
 */
public class ReceivingFressTripOrderDialogActivity extends Activity implements View.OnClickListener{

	private LinearLayout ll_top_dialog, ll_endposition, ll_receive_dialog;
	private TextView tv_startPlace, tv_endPlace;
	private FreeRideInCityBean.DataBean order;
	private Handler handler;
	/**
	 * Kept so that the auto-close alone can be cancelled in close() and onClick without touching
	 * the delayed speech task.
	 */
	private Runnable runnableRef;
	private ImageView img_delete;

	/**
	 * Holds the most recently created instance until it is destroyed, for callers that use close().
	 */
	public static ReceivingFressTripOrderDialogActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_trip_order_receiving_dialog);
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
		// The instance is published after the views and timer are set up, so close() finds handler
		// and runnableRef non-null.
		handler.postDelayed(runnableRef, getIntent().getIntExtra("time", 1000));
		instance = this;
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				Say.startTTS(ReceivingFressTripOrderDialogActivity.this,
						getIntent().getStringExtra("say_str"));
			}
		}, 500L);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Passing null removes both the auto-close and the delayed speech task, so neither runs
		// after destruction.
		handler.removeCallbacksAndMessages(null);
		// The field is cleared only if it still points here, so destroying an older instance does
		// not drop a newer one.
		if (instance == this){
			instance = null;
		}
		Say.stopTTS();
		FreeRideInCityBean stickyOrder = EventBus.getDefault().getStickyEvent(FreeRideInCityBean.class);
		// Better check that an event was actually posted before
		if(stickyOrder != null) {
			// "Consume" the sticky event
			EventBus.getDefault().removeStickyEvent(stickyOrder);
		}
	}

	private void initView(){
		tv_startPlace = (TextView)findViewById(R.id.tv_startPlace);
		tv_endPlace = (TextView)findViewById(R.id.tv_endPlace);
		// The intent must carry a non-null "order" extra, since its addresses are read right away.
		order = (FreeRideInCityBean.DataBean) getIntent().getSerializableExtra("order");
		tv_startPlace.setText(order.getStart_address());
		tv_endPlace.setText(order.getEnd_address());
		ll_top_dialog = (LinearLayout)findViewById(R.id.ll_top_dialog);
		ll_top_dialog.setOnClickListener(this);
		ll_endposition = (LinearLayout)findViewById(R.id.ll_endposition);
		ll_receive_dialog = (LinearLayout)findViewById(R.id.ll_receive_dialog);
		ll_receive_dialog.setOnClickListener(this);
		img_delete = (ImageView)findViewById(R.id.img_delete);
		img_delete.setOnClickListener(this);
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
				// REORDER_TO_FRONT brings an existing PickUpFreeTripActivty forward instead of
				// stacking a new one; it receives the order, its dr_orid and rob_type "1".
				Intent intent = new Intent(this, PickUpFreeTripActivty.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("FreeRideInCityBean", order);
				intent.putExtra("dr_orid", order.getDr_orid());
				intent.putExtra("rob_type", "1");
				startActivity(intent);
				SPUtils.getInstance().put("DEFULT_GRAB_TYPE", "1");
				Say.stopTTS();
				finish();
				break;
			case R.id.ll_receive_dialog:
				handler.removeCallbacks(runnableRef);
				SPUtils.getInstance().put("DEFULT_GRAB_TYPE", "1");
				Say.stopTTS();
				finish();
				break;
			case R.id.img_delete:
				handler.removeCallbacks(runnableRef);
				SPUtils.getInstance().put("DEFULT_GRAB_TYPE", "1");
				Say.stopTTS();
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Consumes the back key, so only a tap, an outside touch, the timer or close() ends the
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Activity.onTouchEvent receives only touches that no view consumed, such as those outside
		// the dialog window, and any of them closes it.
		this.finish();
		return true;
	}
}
