/*
 * Binds Order records into minibus order rows and opens a detail screen when a row is tapped. Rows
 * are recycled through a HolderView kept in the view's tag, and each bind rewrites the text,
 * colors and type label from the current Order. Status is shown as the text the Order already
 * carries, not as a numeric code. The row's click listener picks a target activity from the order
 * type, with no location check and no list-size guard.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.entity.Order;

import java.util.List;

public class OrderMinBusAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference and read again inside click handlers, so it must still
     * hold an entry at the tapped position.
     */
    List<Order> orders;
    Context context;

    public OrderMinBusAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;

        // The holder caches all twelve child views, but this bind writes only the time, places,
        // status, pay-status and type text views and hides the phone row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_minbus,
                    null);
            holderView = new HolderView();
            holderView.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holderView.orderTypeText = (TextView) convertView.findViewById(R.id.tv_order_type);
            holderView.phoneLayout = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            holderView.startPlaceText = (TextView) convertView.findViewById(R.id.tv_startPlace);
            holderView.endPlaceText = (TextView) convertView.findViewById(R.id.tv_endPlace);
            holderView.payStatusText = (TextView) convertView.findViewById(R.id.tv_payStatus);
            holderView.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holderView.thankTipText = (TextView) convertView.findViewById(R.id.tv_thank_tip);
            holderView.finishText = (TextView) convertView.findViewById(R.id.tv_finish);
            holderView.yyOrderText = (TextView) convertView.findViewById(R.id.tv_yy_order);
            holderView.hintText = (TextView) convertView.findViewById(R.id.tv_hint);
            holderView.chooseIcon = (ImageView) convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Captured as final so the row's click handler sees the Order bound at this moment.
        final Order item = this.orders.get(position);
        holderView.timeText.setText("发车时间:" + item.getPushtime());
        holderView.startPlaceText.setText(item.getStartPlace());
        holderView.endPlaceText.setText(item.getEndPlace());
        // Unlike the other adapter, the status string is shown directly, so it is expected to be
        // readable text.
        holderView.finishText.setText(item.getStatus());
        // The pay-status view is reused to show the pickup time, so its color and size are reset
        // on each bind to override the layout's styling.
        holderView.payStatusText.setText("接人时间:" + item.getTime());
        holderView.payStatusText.setTextColor(Color.parseColor("#ffffff"));
        // With no unit argument, setTextSize reads 14 as scaled pixels.
        holderView.payStatusText.setTextSize(14);
        // Only the exact texts 已完成 and 乘客已付款 turn the status white; any other text, including an
        // empty one, is orange1.
        if (item.getStatus().equals("已完成") || item.getStatus().equals("乘客已付款")) {
            holderView.finishText
                    .setTextColor(Color.parseColor("#ffffff"));
        } else {
            holderView.finishText.setTextColor(holderView.finishText
                    .getResources().getColor(R.color.orange1));
        }
        // The phone row is hidden on every bind, so these rows offer no way to call the passenger.
        holderView.phoneLayout.setVisibility(View.GONE);
        if (item.getO_type().equals("1"))  //出租车
        {
            holderView.orderTypeText.setText("出租车");
        } else if (item.getO_type().equals("2"))  //网约车
        {
            holderView.orderTypeText.setText("网约车");
        } else if (item.getO_type().equals("5"))  //专车
        {
            holderView.orderTypeText.setText("专车");
        } else if (item.getO_type().equals("6"))   //快递
        {
            holderView.orderTypeText.setText("快递");
        } else if (item.getO_type().equals("7"))   //代驾
        {
            holderView.orderTypeText.setText("代驾");
        } else if (item.getO_type().equals("30"))//城外快车
        {
            holderView.orderTypeText.setText("城外快车");
        } else if (item.getO_type().equals("8"))//出租车
        {
            holderView.orderTypeText.setText("出租车");
        } else if (item.getO_type().equals("9"))//网约车
        {
            holderView.orderTypeText.setText("网约车");
        } else if (item.getO_type().equals("29"))//顺风车
        {
            holderView.orderTypeText.setText("顺风车");
        } else if (item.getO_type().equals("31"))//客运出租
        {
            holderView.orderTypeText.setText("客运出租");
        } else if (item.getO_type().equals("32"))//城际拼车
        {
            holderView.orderTypeText.setText("城际拼车");
            // Binding writes carTypes 32 into the shared Order when its type is "32".
            item.setCarTypes(32);
        } else  //默认给个值
        {
            holderView.orderTypeText.setText("错误类型");
        }

        // Taps are routed by type: "1" and "8" open the taxi screen, "2" the express screen, "30"
        // the carpool screen with the whole order, and "5" and "31" screens keyed by push time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入详情
                //根据不同订单类型进入不同详情界面
                if (item.getO_type().equals("1")) {
                    Intent intent = new Intent();
                    Order order = orders.get(position);
                    intent.setClass(context, TaxiInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("order", order);
                    context.startActivity(intent);
                } else if (item.getO_type().equals("2")) {
                    Intent intent = new Intent();
                    Order order = orders.get(position);
                    intent.setClass(context, ExpressBusInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("order", order);
                    context.startActivity(intent);
                } else if (item.getO_type().equals("5")) {
                    // The order is read again from the list by position, so its type is checked a
                    // second time to choose the screen.
                    Order order = orders.get(position);
                    Intent intent = new Intent();
                    if (order.getO_type().equals("2")) {
                        intent.setClass(context, ExpressBusInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("order", order);
                        context.startActivity(intent);

                    } else if (order.getO_type().equals("5")) {

                        // Only the push time is passed, with no reorder flag, so a new instance of
                        // the screen may be stacked.
                        context.startActivity(new Intent(
                                context,
                                CarPoolingInfShowoActivity.class)
                                .putExtra("pushtime", order.getPushtime()));
                    } else if (order.getO_type().equals("30")) { //拼车详情
                        context.startActivity(new Intent(
                                context,
                                CarPoolingInfShowoActivity.class)
                                .putExtra("pushtime", order.getPushtime()));
                    }
                } else if (item.getO_type().equals("30")) { //拼车详情
                    Order order = orders.get(position);
                    Intent intent = new Intent();
                    intent.setClass(context, CarPoolingInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("order", order);
                    context.startActivity(intent);
                } else if (item.getO_type().equals("8")) { //出租车

                    Intent intent = new Intent();
                    Order order = orders.get(position);
                    intent.setClass(context, TaxiInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("order", order);
                    context.startActivity(intent);
                } else if (item.getO_type().equals("31")) {//客运出租
                    // Types "6", "7", "9", "29" and "32" match no branch here, so tapping those
                    // rows does nothing.
                    Order order = orders.get(position);
                    context.startActivity(new Intent(
                            context,
                            MinibusActivity.class).putExtra("pushtime",
                            order.getPushtime()));
                }

            }
        });
        // The returned view carries a new listener bound to this position's order, replacing any
        // listener left from an earlier bind.
        return convertView;
    }

    /**
     * Fields mirror the other adapter's holder, while payStatusText here carries the pickup time.
     */
    class HolderView {
        TextView timeText; //时间
        TextView orderTypeText; //订单类型
        LinearLayout phoneLayout;  //拨号一行
        TextView startPlaceText;  //开始地点
        TextView endPlaceText; //结束地点
        TextView payStatusText;  //接人时间
        TextView moneyText;    //订单金额
        TextView thankTipText;   //小费
        TextView finishText;    //订单的状态
        TextView yyOrderText;   //预约订单标识
        TextView hintText;   //预约时间提示
        ImageView chooseIcon;  //选中标识
    }

}
