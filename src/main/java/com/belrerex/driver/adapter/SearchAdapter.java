/*
 * Shows each Baidu map PoiInfo as a list row holding only its address text. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belrerex.driver.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held directly, so changes to it need notifyDataSetChanged to show, and
     * it must not be null.
     */
    List<PoiInfo> poiInfos;

    public SearchAdapter(Context context, List<PoiInfo> poiInfos) {
        this.context = context;
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search, null);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiInfo info = poiInfos.get(position);
        // Only the address field is shown; the other PoiInfo fields are not used here.
        viewHolder.address.setText(info.address);
        return convertView;
    }

    class ViewHolder{
        TextView address;
    }
}
