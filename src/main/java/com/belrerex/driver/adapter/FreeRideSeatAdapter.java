/*
 * Shows a single-choice list of seat labels. The selected row gets the theme background and white
 * text, and the other rows get the unselected background and dark grey text. changeState stores
 * the chosen index and redraws the list. selectorPosition starts at 0, so the first seat looks
 * chosen until changeState is called.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerex.driver.R;

import java.util.List;

public class FreeRideSeatAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    private int selectorPosition;

    public FreeRideSeatAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
    }

    /**
     * Accepts any int; an index outside the list highlights no row.
     */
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
        // A new row is inflated on every call instead of reusing the recycled view, so every row
        // starts from the layout's defaults.
        view = View.inflate(mContext, R.layout.item_seat_number,null);
        RelativeLayout ll_bg = (RelativeLayout)view.findViewById(R.id.ll_bg);
        TextView item_tv_set = (TextView)view.findViewById(R.id.item_tv_set);
        item_tv_set.setText(mList.get(i));
       // Both branches set the background and the text colour, so selected and unselected rows
       // always look distinct after a redraw.
       if (selectorPosition == i){
           ll_bg.setBackgroundResource(R.drawable.btn_radius_theme);
           item_tv_set.setTextColor(Color.parseColor("#ffffff"));
       }else{
           ll_bg.setBackgroundResource(R.drawable.btn_radius_theme_un);
           item_tv_set.setTextColor(Color.parseColor("#49536e"));
       }
        return view;
    }
}
