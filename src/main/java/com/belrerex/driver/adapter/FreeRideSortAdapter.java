/*
 * Shows a single-choice list of sort options, each with a checkbox icon and a label. The selected
 * row gets the checked icon and pink text, and the others get the empty box and blue text.
 * changeState stores the chosen index and redraws the list. selectorPosition starts at 0, so the
 * first option looks chosen until changeState is called.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;

import java.util.List;

public class FreeRideSortAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    /**
     * Defaults to 0. An index that matches no row, such as -1, leaves every row unselected.
     */
    private int selectorPosition;

    public FreeRideSortAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
    }

    public void changeState(int position){
        selectorPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mList!=null?mList.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return mList!=null?i:0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing the recycled view.
        view = View.inflate(mContext, R.layout.item_free_ride_sort,null);
        ImageView img_select = (ImageView)view.findViewById(R.id.img_select);
        TextView item_tv_set = (TextView)view.findViewById(R.id.item_tv_set);
        item_tv_set.setText(mList.get(i));
       // Both branches set the icon and the text colour, so a redraw after changeState fully
       // restyles every row.
       if (selectorPosition == i){
           img_select.setBackgroundResource(R.drawable.iconfont_box_selected);
           item_tv_set.setTextColor(Color.parseColor("#FF4081"));
       }else{
           img_select.setBackgroundResource(R.drawable.iconfont_box_normal);
           item_tv_set.setTextColor(Color.parseColor("#3F51B5"));
       }
        return view;
    }
}
