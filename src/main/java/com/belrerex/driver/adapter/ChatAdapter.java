/*
 * Feeds a ListView with chat messages, choosing one of two row layouts per message and reusing
 * rows through a ViewHolder kept in each view's tag. getItemViewType picks the layout,
 * getViewTypeCount tells the ListView that two kinds exist, and getView fills in the time and
 * content.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.ChatMessage;

import java.util.List;

/**
 * Chat rows: messages of type "send" use the right-hand item_chat_send row, all others the
 * left-hand item_chat_receive row. The list is kept as passed.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * These are view type indexes and must stay within 0 to getViewTypeCount() - 1, and that
     * method returns 2.
     */
    private static final int TYPE_RECEIVE = 0;
    private static final int TYPE_SEND = 1;

    private Context context;
    private List<ChatMessage> list;

    public ChatAdapter(Context context, List<ChatMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted ahead of
        // others.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the exact string "send", null included, gives TYPE_RECEIVE, because
        // equals is called on the literal.
        return "send".equals(list.get(position).getType()) ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ListView only recycles a row of the same view type, so a reused holder already
        // matches the layout chosen here; only new rows are inflated.
        if (convertView == null) {
            convertView = View.inflate(context, getItemViewType(position) == TYPE_SEND
                    ? R.layout.item_chat_send : R.layout.item_chat_receive, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, recycled or not, so a reused row never shows the previous
        // message.
        ChatMessage message = list.get(position);
        holder.time.setText(message.getTime());
        holder.content.setText(message.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView content;
    }
}
