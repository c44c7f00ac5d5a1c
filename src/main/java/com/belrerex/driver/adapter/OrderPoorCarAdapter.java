/*
 * Fills a list of Order rows with push time, start and end place, status text and a type label
 * taken from the order's o_type code, and reuses row views through a holder kept in the view tag.
 * Each bind also sets a click listener. The listener first checks GPS and, when GPS is on, opens a
 * detail screen picked by the same o_type code, passing either the whole Order or only its push
 * time. The adapter reads the caller's list directly, so that list must stay non-null and match
 * what the ListView shows.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.GPSDialog;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.PublicUtil;

import java.util.List;

public class OrderPoorCarAdapter extends BaseAdapter {
	List<Order> orders;
	Context context;

	public OrderPoorCarAdapter(Context context, List<Order> orders) {
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Only a freshly inflated row has its views looked up. A recycled row already carries a
		// HolderView in its tag, which is read back just below in both cases.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_order_carpool_receiving, null);
			holderView = new HolderView();
			holderView.pushTime = (TextView) convertView.findViewById(R.id.tv_time);
			holderView.orderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holderView.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holderView.startPlace = (TextView) convertView.findViewById(R.id.tv_startPlace);
			holderView.endPlace = (TextView) convertView.findViewById(R.id.tv_endPlace);
			holderView.payStatus = (TextView) convertView.findViewById(R.id.tv_payStatus);
			holderView.money = (TextView) convertView.findViewById(R.id.tv_money);
			holderView.thankTip = (TextView) convertView.findViewById(R.id.tv_thank_tip);
			holderView.status = (TextView) convertView.findViewById(R.id.tv_finish);
			holderView.yyOrder = (TextView) convertView.findViewById(R.id.tv_yy_order);
			holderView.hint = (TextView) convertView.findViewById(R.id.tv_hint);
			holderView.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
			convertView.setTag(holderView);
		}
		holderView = (HolderView) convertView.getTag();
		final Order item = orders.get(position);
		holderView.pushTime.setText(item.getPushtime());
		holderView.startPlace.setText(item.getStartPlace());
		// A null or empty end place shows a fixed placeholder text instead of a blank.
		if (TextUtils.isEmpty(item.getEndPlace())) {
			holderView.endPlace.setText("暂无数据");
		} else {
			holderView.endPlace.setText(item.getEndPlace());
		}
		holderView.status.setText(item.getStatus());
		// The completed status is drawn white and any other status in orange1. Both branches set a
		// color, so a recycled row never keeps the previous row's color. getStatus must not return
		// null here.
		if (item.getStatus().equals("已完成")) {
			holderView.status.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holderView.status.setTextColor(holderView.status.getResources().getColor(R.color.orange1));
		}
		// The phone area is hidden on every row this adapter binds.
		holderView.phoneLayout.setVisibility(View.GONE);
		// o_type is compared as a string and must not be null. Codes 1 and 8 get the same label,
		// as do 2 and 9. Any code not listed gets the fallback label.
		if (item.getO_type().equals("1")) {
			holderView.orderType.setText("出租车");
		} else if (item.getO_type().equals("2")) {
			holderView.orderType.setText("网约车");
		} else if (item.getO_type().equals("5")) {
			holderView.orderType.setText("专车");
		} else if (item.getO_type().equals("6")) {
			holderView.orderType.setText("快递");
		} else if (item.getO_type().equals("7")) {
			holderView.orderType.setText("代驾");
		} else if (item.getO_type().equals("30")) {
			holderView.orderType.setText("城外快车");
		} else if (item.getO_type().equals("8")) {
			holderView.orderType.setText("出租车");
		} else if (item.getO_type().equals("9")) {
			holderView.orderType.setText("网约车");
		} else if (item.getO_type().equals("29")) {
			holderView.orderType.setText("顺风车");
		} else if (item.getO_type().equals("31")) {
			holderView.orderType.setText("客运出租");
		} else if (item.getO_type().equals("32")) {
			holderView.orderType.setText("城际拼车");
			// Binding a code-32 row also writes car type 32 into the Order object held in the
			// list. The entry changes each time this row is shown.
			item.setCarTypes(32);
		} else {
			holderView.orderType.setText("错误类型");
		}

		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// order at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// With GPS off, only the GPS dialog opens. It is started from the application
					// context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an
					// activity.
					if (!PublicUtil.cheakGPS(TApplication.getInstance())) {
						Intent intent = new Intent(TApplication.getInstance(), GPSDialog.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						TApplication.getInstance().startActivity(intent);
					} else {
						// Codes 1 and 8 open TaxiInfoActivity, and 2 and 32 open
						// ExpressBusInfoActivity. Code 30 opens CarPoolingInfoActivity, while 5
						// and 31 pass only the push time. Codes such as 6, 7, 9 and 29 have no
						// branch, so clicking those rows does nothing.
						if (item.getO_type().equals("1")) {
							Intent intent = new Intent();
							Order order = orders.get(position);
							intent.setClass(context, TaxiInfoActivity.class);
							// REORDER_TO_FRONT brings an existing instance of the screen forward
							// instead of stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// The whole Order goes into the extra, so Order has to be Parcelable
							// or Serializable for putExtra to accept it.
							intent.putExtra("order", order);
							context.startActivity(intent);
						} else if (item.getO_type().equals("2")
								|| item.getO_type().equals("32")) {
							Intent intent = new Intent();
							Order order = orders.get(position);
							intent.setClass(context, ExpressBusInfoActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("order", order);
							context.startActivity(intent);
						} else if (item.getO_type().equals("5")) {
							Order order = orders.get(position);
							Intent intent = new Intent();
							if (order.getO_type().equals("2")) {
								intent.setClass(context, ExpressBusInfoActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								intent.putExtra("order", order);
								context.startActivity(intent);
							} else if (order.getO_type().equals("5")) {
								context.startActivity(new Intent(context,
										CarPoolingInfShowoActivity.class).putExtra("pushtime", order.getPushtime()));
							} else if (order.getO_type().equals("30")) {
								context.startActivity(new Intent(context,
										CarPoolingInfShowoActivity.class).putExtra("pushtime", order.getPushtime()));
							}
						} else if (item.getO_type().equals("30")) {
							Order order = orders.get(position);
							Intent intent = new Intent();
							intent.setClass(context, CarPoolingInfoActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("order", order);
							context.startActivity(intent);
						} else if (item.getO_type().equals("8")) {
							Intent intent = new Intent();
							Order order = orders.get(position);
							intent.setClass(context, TaxiInfoActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("order", order);
							context.startActivity(intent);
						}else if(item.getO_type().equals("31")){
							Order order = orders.get(position);
							// Only the push time is passed to this screen, not the Order.
							context.startActivity(new Intent(context, MinibusActivity.class).putExtra("pushtime", order.getPushtime()));
						}
					}
				} catch (Exception e) {

				}
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class HolderView {
		TextView pushTime, orderType, startPlace, endPlace;
		TextView payStatus, money, thankTip, status, yyOrder, hint;
		LinearLayout phoneLayout;
		ImageView chooseIcon;
	}
}
