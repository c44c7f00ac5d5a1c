/*
 * A RecyclerView adapter that shows a list of strings, one TextView per row. Taps are reported to
 * an optional listener with the tapped string and its position.
 */
package com.belrerex.driver.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrerex.driver.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener;
    private List<String> mData;

    public interface OnItemClickListener {
        void onItemClick(String data, int postion);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before setData
        // is called.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Only swaps the reference and notifies nothing, so a list on screen redraws only after the
     * caller notifies the adapter.
     */
    public void setData(List<String> mData) {
        this.mData = mData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text_content);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextView.setText(mData.get(position));
        // position is fixed at bind time while mData is read again at click time, so the list must
        // not shrink between bind and click without a rebind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setItemClickListener has supplied a listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mData.get(position), position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// 视图加载布局
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
