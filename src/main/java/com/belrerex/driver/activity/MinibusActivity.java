/*
 * Shows the current minibus orders in a ListView and reloads them on several triggers. The adapter
 * reads the shared mOrderTypeListList. loadDate clears that list and hands it, with the "pushtime"
 * intent extra, to RequestBusiness.getMinBusList. The same reload runs from the static onR
 * callback, the cancel-order broadcast and a sticky MinBusFreeEvent. That event also speaks its
 * message and opens CancelOrderDialog with it.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.adapter.MinBusAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.MinBusFreeEvent;
import com.belrerex.driver.entity.MinBusOrderTypeList;
import com.belrerex.driver.util.Say;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinibusActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;
	private ListView listview_order;
	private MinBusAdapter mNoticeAdapter;
	/**
	 * The one list the adapter reads; it is cleared and refilled in place, never reassigned, so
	 * the adapter always sees its current contents.
	 */
	private List<MinBusOrderTypeList> mOrderTypeListList = new ArrayList<MinBusOrderTypeList>();
	private TextView tv_title;
	private ImageView iv_back;
	private RequestBusiness requestBusiness;
	private String way="1";
	private String pushtime;
	private CancelOrderReceiver cancelOrderReceiver;
	private ShowMainActivityReceiver showMainActivityReceiver;
	private OnReshAgain mOnR;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_order_notice);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("客运出租");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		listview_order = (ListView) findViewById(R.id.listview_order);
		mNoticeAdapter = new MinBusAdapter(mContext, mOrderTypeListList);
		listview_order.setAdapter(mNoticeAdapter);
		pushtime = getIntent().getStringExtra("pushtime");
		loadDate();
		// Publishing the callback in the static onR lets other code trigger a reload here; mOnR
		// keeps this instance's own callback for the check in onDestroy.
		onR = mOnR = new OnReshAgain() {
			
			@Override
			public void onR() {
				loadDate();
				setList(mOrderTypeListList);					
			}
		};
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter filter1 = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, filter1);
		
		cancelOrderReceiver = new CancelOrderReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.cancelorder");
		registerReceiver(cancelOrderReceiver, intentFilter);
	}
	
	private void loadDate(){
		// Notifying straight after clearing keeps the ListView from seeing a changed adapter with
		// no notification while the request is still filling the list.
		mOrderTypeListList.clear();
		mNoticeAdapter.notifyDataSetChanged();

			requestBusiness = new RequestBusiness(mContext);
			// Reread from the launching intent on each reload, so every refresh queries with the
			// pushtime the screen was opened with.
			pushtime = getIntent().getStringExtra("pushtime");
			requestBusiness.getMinBusList(MinibusActivity.this, mOrderTypeListList,pushtime);

		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:		
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOrderTypeListList.clear();
		// The static callback is cleared only while it is still this instance's; if a newer
		// MinibusActivity has replaced it, that one keeps working.
		if (onR == mOnR) {
			onR = null;
		}
		unregisterReceiver(showMainActivityReceiver);
		unregisterReceiver(cancelOrderReceiver);
	}

	public interface OnReshAgain{
		public void onR();
	}
	public static OnReshAgain onR;

	/**
	 * Sticky, so an event posted before this screen subscribes is still delivered on registration;
	 * the main thread is needed for the view and activity work.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
	public void onMoonEvent(MinBusFreeEvent mMinBusFreeEvent){
		loadDate();
		setList(mOrderTypeListList);
		// Removing the sticky event stops the same event from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(mMinBusFreeEvent);
		Say.startTTS(cnt,mMinBusFreeEvent.getMessage());
		final Intent intent = new Intent(cnt,CancelOrderDialog.class);
		intent.putExtra("msg",mMinBusFreeEvent.getMessage());
		startActivity(intent);
	}



	@Override
	protected void onResume() {
		super.onResume();
		MainActivity.isShow = true;
	}




	class CancelOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadDate();
			setList(mOrderTypeListList);
		}
	}

	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				finish();
			}
		}
	}

	public void setList(List<MinBusOrderTypeList> list) {
		// Only logs the size; the refresh always uses mOrderTypeListList, whatever list is passed
		// in.
		int num = mOrderTypeListList.size();
        Log.e("ListTag",num+"");

		mNoticeAdapter.notifyDataSetChanged();
	}



}
