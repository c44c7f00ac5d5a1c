/*
 * Lets the driver choose which order types to accept. The list is created empty and bound to an
 * OrderTypeAdapter, then RequestBusiness.requestOrderType receives both list and adapter. Tapping
 * a row toggles its choice, and submit sends the chosen ids as one comma-separated string. A
 * showmain broadcast with type 1 closes the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.adapter.OrderTypeAdapter;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.OrderType;

import java.util.ArrayList;
import java.util.List;

/***
 * 订单类型
 */

public class OrderTypeActivity extends DarkThemeTextActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * list must exist before initView runs, because the adapter is built over this same object and
	 * later loaded in place.
	 */
	private Button btn_submit;
	private ListView listView;
	private List<OrderType> list;
	private OrderTypeAdapter adapter;
	private View mBackLayout;
	private TextView mTitleTv;

	private ShowMainActivityReceiver showMainActivityReceiver;

	private RequestBusiness business;

	/** 初始化组件 **/
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		mBackLayout = findViewById(R.id.mBackLayout);
		mTitleTv = (TextView) findViewById(R.id.mTitleTv);
		// 绑定适配器
		adapter = new OrderTypeAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		btn_submit.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		mTitleTv.setText("设置接单类型");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackLayout:
			finish();
			break;
		case R.id.btn_submit:
			// Joins the ids of the chosen types with commas. Chosen ids 2 and 5 give "2,5". With
			// nothing chosen an empty string is still sent.
			String str = "";
			for (OrderType type : list) {
				if (type.isChoice()) {
					str += (str.equals("") ? type.getId() : "," + type.getId());
				}
			}
			business.requestOrderTypeChange(str);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_type);
		// 初始化列表数据
		list = new ArrayList<OrderType>();
		// 初始化组件
		initView();
		// 加载数据
		business = new RequestBusiness(this);
		business.requestOrderType(list, adapter);
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter filter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(showMainActivityReceiver);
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

	/***
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the choice flag on the model and redraws, so submit reads the state straight from
		// list.
		OrderType type = list.get(position);
		if (type.isChoice()) {
			type.setChoice(false);
		} else {
			type.setChoice(true);
		}
		adapter.notifyDataSetChanged();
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

}
