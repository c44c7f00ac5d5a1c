/*
 * Shows a single-choice list of complaint messages. Each row shows the item's getMess text and a
 * checkbox icon. changeState records the chosen index and redraws the list. Since selectorPosition
 * starts at 0, the first row looks checked until changeState is called.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.ComplaintCancelBean;

import java.util.List;

public class CompalinMsgAdapter extends BaseAdapter {
    private List<ComplaintCancelBean> mList;
    private Context mContext;
    /**
     * Defaults to 0. An index that matches no row, such as -1, leaves every box unchecked.
     */
    private int selectorPosition;

    public CompalinMsgAdapter(Context context, List<ComplaintCancelBean> list){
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
        // The id is just the position, or 0 when there is no list.
        return mList!=null?i:0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so no state
        // carries over between rows.
        view = View.inflate(mContext, R.layout.item_complain_msg,null);
        TextView item_tv_set = (TextView)view.findViewById(R.id.item_tv_set);
        item_tv_set.setText(mList.get(i).getMess());
        ImageView iv_one = (ImageView) view.findViewById(R.id.iv_one);
        // Only the row whose index equals selectorPosition gets the checked icon; every other row
        // is reset to the unchecked one.
        if (selectorPosition == i){
            iv_one.setBackgroundResource(R.drawable.iconfont_box_selected);
        }else{
            iv_one.setBackgroundResource(R.drawable.iconfont_box_normal);
        }
        return view;
    }
}
