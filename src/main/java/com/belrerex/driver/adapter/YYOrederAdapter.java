/*
 * Shows a list of reserved orders, each row giving a time prefixed with "今天" plus the start and
 * end places, and reuses row views through a holder kept in the tag.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.Order;

import java.util.List;

public class YYOrederAdapter extends BaseAdapter {
	Context context;
	List<Order> orders;
	public YYOrederAdapter(Context context,List<Order> orders) {
		this.context=context;
		this.orders=orders;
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
		// The position is returned as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its three views are looked up once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			HolderView holder = new HolderView();
			convertView = View.inflate(context, R.layout.item_yyorder_warn, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.startView = (TextView) convertView.findViewById(R.id.tv_start);
			holder.endView = (TextView) convertView.findViewById(R.id.tv_end);
			convertView.setTag(holder);
		}
		HolderView holder = (HolderView) convertView.getTag();
		Order order = orders.get(position);

		// The prefix is joined to whatever getSubscribeTime returns, and all three texts are
		// overwritten on every bind.
		holder.timeView.setText("今天"+order.getSubscribeTime());
		holder.startView.setText(order.getStartPlace());
		holder.endView.setText(order.getEndPlace());

		return convertView;
	}

	class HolderView {
		TextView startView;
		TextView endView;
		TextView timeView;

	}
}
