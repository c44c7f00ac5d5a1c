/*
 * Shows a list of OrderType entries. Each row has the entry's content text and a box icon that
 * shows whether the entry is chosen.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.OrderType;

import java.util.List;

public class OrderTypeAdapter extends BaseAdapter{
	Context context;
	List<OrderType> types;

	public OrderTypeAdapter(Context context, List<OrderType> types) {
		this.context = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch.
		convertView = View.inflate(context, R.layout.item_order_type, null);
		TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
		ImageView ivTrue = (ImageView) convertView.findViewById(R.id.iv_true);
		OrderType orderType = types.get(position);
		tvType.setText(orderType.getContent());
		// The choice flag picks one of two box drawables, and both branches set one.
		if (orderType.isChoice()) {
			ivTrue.setImageResource(R.drawable.iconfont_box_two);
		} else {
			ivTrue.setImageResource(R.drawable.iconfont_box_one);
		}

		return convertView;
	}
}
