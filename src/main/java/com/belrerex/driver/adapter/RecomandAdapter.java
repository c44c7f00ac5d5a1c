/*
 * Lists PositionBean entries, each with a title, a name and an icon picked by the bean's icon
 * code. Data arrives only through setBeans, which either appends to or replaces the held list and
 * then refreshes the view. Rows are recycled through a holder stored in the view tag.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.PositionBean;

import java.util.ArrayList;
import java.util.List;

public class RecomandAdapter extends BaseAdapter {

    private LayoutInflater li;
    /**
     * Starts empty, so the list shows no rows until setBeans is called.
     */
    private List<PositionBean> data = new ArrayList<PositionBean>();

    public RecomandAdapter(Context context) {
        li = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = li.inflate(R.layout.jianyi_item, null);
            viewHolder.add = (TextView) convertView.findViewById(R.id.item_address);
            viewHolder.poi = (TextView) convertView.findViewById(R.id.item_poi);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icon codes 0, 1 and 2 each map to a drawable. Any other value leaves whatever icon the
        // recycled row had before.
        int type = data.get(position).icon;
        if(type == 0){
            viewHolder.ivIcon.setImageResource(R.drawable.address_icon_search);
        }else if(type == 1){
            viewHolder.ivIcon.setImageResource(R.drawable.icon_historical_record);
        }else if(type == 2){
            viewHolder.ivIcon.setImageResource(R.drawable.icon_hot_poin);
        }
        viewHolder.add.setText(data.get(position).title);
        viewHolder.poi.setText(data.get(position).name);
        return convertView;
    }

    /**
     * With isAdd true the new beans are appended; otherwise the list is replaced. l must not be
     * null: addAll would throw, and a null list would make getCount throw.
     */
    public void setBeans(List<PositionBean> l, boolean isAdd) {
        if (isAdd) {
            data.addAll(l);
        } else {
            // After replacing, the adapter holds the caller's list itself, so later appends also
            // change that list.
            data = l;
        }

        this.notifyDataSetChanged();
    }


    private class ViewHolder {
        private TextView add, poi;
        private ImageView ivIcon;
    }
}
