/*
 * Shows one income record per row, reusing each inflated item_income layout through a ViewHolder
 * kept in the row's tag. getView writes the time, amount, phone and status text. It then colours
 * the status by comparing it with the pending-review label.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.MoneyInfo;

import java.util.List;

public class MoneyInfoAdapter extends BaseAdapter {
    private Context context;
    private List<MoneyInfo> list;

    public MoneyInfoAdapter(Context context, List<MoneyInfo> list) {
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
        // Ids equal positions, so they shift when records are added or removed ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a new row is inflated; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            //加载布局
            convertView = View.inflate(context, R.layout.item_income, null);
            //把控件找出来封装到ViewHolder中
            ViewHolder holder = new ViewHolder();
            holder.tvYear = (TextView) convertView.findViewById(R.id.tv_year);
            holder.tvHour = (TextView) convertView.findViewById(R.id.tv_hour);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            //把ViewHolder对象设置到convertView中
            convertView.setTag(holder);
        }
        //从convertView中获取ViewHolder
        try {
            // Any exception while binding, such as a null status, is caught and printed, and the
            // row is returned with whatever it last showed.
            ViewHolder holder = (ViewHolder) convertView.getTag();

            //设置数据
            MoneyInfo moneyInfo=list.get(position);
            String time = moneyInfo.getTime();
            holder.tvYear.setText(time);
            holder.tvMoney.setText(moneyInfo.getMoney());
            holder.tvUser.setText(moneyInfo.getPhone());
            holder.tvStatus.setText(moneyInfo.getStatus());
            // Only an exact match with the pending-review text gets stick_color_bg; any other
            // status, including an empty one, gets theme_color2. A colour is set on every bind
            // because recycled rows keep their last colour.
            if(moneyInfo.getStatus().equals("待审核")){
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.stick_color_bg));
            }else{
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.theme_color2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    //  ListView缓存相应布局文件
    class ViewHolder {
        TextView tvYear;
        TextView tvHour;
        TextView tvMoney;
        TextView tvUser;
        TextView tvStatus;

    }

}
