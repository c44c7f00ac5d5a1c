/*
 * Shows message rows built from Info objects, using a holder kept in each row's tag. Type 100
 * shows as a notification with the first icon, and every other type as a payment message with the
 * second icon. The stored time is parsed and shown in a shorter form. The delete icon asks the
 * owning MainFragment to delete the entry at that row's position.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.Info;
import com.belrerex.driver.fragment.MainFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InfoAdapter extends BaseAdapter {
    MainFragment fragment;
    List<Info> infos;
    Context context;

    public InfoAdapter(Context mContext, MainFragment fragment,
                       List<Info> infos) {
        super();
        this.context = mContext;
        this.fragment = fragment;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // Lookups by view id happen only when a row is inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_send, null);
            holderView = new HolderView();
            holderView.typeText = (TextView) convertView
                    .findViewById(R.id.tv_type);
            holderView.timeText = (TextView) convertView
                    .findViewById(R.id.tv_time);

            holderView.contentText = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holderView.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.iv_delect);
            holderView.typeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_type);
            convertView.setTag(holderView);
        }
        // Read from the tag on both paths, so a new row and a recycled row are handled alike from
        // here on.
        holderView = (HolderView) convertView.getTag();
        Info info = infos.get(position);

        // Only the exact value 100 counts as a notification; any other type, including 0, shows as
        // a payment message.
        if (info.getType() == 100) {
            holderView.typeText.setText("通知消息");
            holderView.typeIcon.setImageResource(R.drawable.iconfont_inform_one);
        } else {
            holderView.typeText.setText("收款消息");
            holderView.typeIcon.setImageResource(R.drawable.iconfont_inform_two);
        }
        // The stored time must match this pattern. If parsing fails, date stays null and the time
        // text is not set at all.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = dateFormat.parse(info.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The displayed time drops seconds and shows the year only for other years, e.g.
        // "2024-03-05 14:30:12" shows as "03-05 14:30" during 2024.
        String format = "MM-dd HH:mm";
        // Built fresh for each row, so rows bound on either side of New Year can differ in whether
        // they show the year.
        Date nowDate = new Date(System.currentTimeMillis());
        if (date != null) {
            // Compares calendar years in the default time zone: a date from the current year omits
            // the year, and any other year gets the "yyyy-" prefix.
            if (nowDate.getYear() != date.getYear()) {
                format = "yyyy-" + format ;
            }

            SimpleDateFormat dateFormat1 = new SimpleDateFormat(format, Locale.CHINA);
            holderView.timeText.setText(dateFormat1.format(date));
        }

        holderView.contentText.setText(info.getContent());
        // 删除消息
        holderView.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.delectDB(position);
            }
        });

        return convertView;
    }

    /**
     * Caches the five views of one row so the views are not looked up again on every bind.
     */
    class HolderView {
        TextView typeText, timeText, contentText;
        ImageView typeIcon, deleteIcon;
    }

}
