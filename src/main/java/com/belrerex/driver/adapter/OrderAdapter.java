/*
 * Binds a list of Order records into receiving-order rows for an Android list, and opens a
 * matching screen when a row or its phone area is tapped. getView recycles row views through a
 * HolderView cached in the view's tag. On each bind it resets every label, color and visibility
 * from the current Order, and it installs new click listeners that capture that Order. Order type
 * and status arrive as numeric strings and are mapped by equals chains to display text, colors and
 * target activities. For booked orders it also shows a countdown to the booked time, or sends a
 * "delectyywarn" broadcast with the order id.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.GPSDialog;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.PublicUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each call on the adapter reads the list it was given at construction; the only write to an Order
 * here is setCarTypes(32) for type "32".
 */
public class OrderAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference, so the caller's later changes show only after
     * notifyDataSetChanged; it is read both at bind time and again at click time.
     */
    List<Order> orders;
    Context context;
    public OrderAdapter(Context context, List<Order> orders) {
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
        // Ids are row positions, so an id follows the position and not the order itself when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;

        // A new row is inflated only when the list has no recycled view to offer; its child views
        // are looked up once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_receiving, null);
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
            holderView.destinationLayout = (LinearLayout) convertView.findViewById(R.id.ll_destination);
            holderView.startEndLocationLayout = (LinearLayout) convertView.findViewById(R.id.ll_start_end_location);
            holderView.voiceButton = (Button) convertView.findViewById(R.id.tv_voice);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // The final local lets the listeners created below use the Order bound to this row at this
        // moment.
        final Order item = this.orders.get(position);   //实例化对象，方便后面使用
        holderView.timeText.setText(item.getTime());
        // Types map to labels: "1" and "8" both show 出租车, and "2" and "9" both show 网约车; any type
        // not listed, such as "3", falls through to 错误类型. getO_type must not be null, since equals
        // is called on it.
        if(item.getO_type().equals("1"))  //出租车
        {
            holderView.orderTypeText.setText("出租车");
        }
        else if(item.getO_type().equals("2"))  //网约车
        {
            holderView.orderTypeText.setText("网约车");
        }
        else if(item.getO_type().equals("5"))  //专车
        {
            holderView.orderTypeText.setText("专车");
        }
        else if(item.getO_type().equals("6"))   //快递
        {
            holderView.orderTypeText.setText("快递");
        }
        else if(item.getO_type().equals("7"))   //代驾
        {
            holderView.orderTypeText.setText("代驾");
        }
        else if(item.getO_type().equals("30"))//城外快车
        {
            holderView.orderTypeText.setText("城外快车");
        }
        else if(item.getO_type().equals("8"))//出租车
        {
            holderView.orderTypeText.setText("出租车");
        }
        else if(item.getO_type().equals("9"))//网约车
        {
            holderView.orderTypeText.setText("网约车");
        }
        else if(item.getO_type().equals("29"))//顺风车
        {
            holderView.orderTypeText.setText("顺风车");
        }
        else if(item.getO_type().equals("31"))//客运出租
        {
            holderView.orderTypeText.setText("客运出租");
        }else if(item.getO_type().equals("32"))//城际拼车
        {
            // Binding writes into the shared Order, so a type "32" order carries carTypes 32 once
            // its row has been shown.
            item.setCarTypes(32);
            holderView.orderTypeText.setText("城际拼车");
        }
        else  //默认给个值
        {
            holderView.orderTypeText.setText("错误类型");
        }

        final String phone = item.getPhone();
        // Completed ("6") and cancelled ("0", "-1") orders only show a toast; any other status
        // reaches the passenger, through a RequestBusiness lookup for type "32" or through the
        // dialer with the phone number read at bind time.
        holderView.phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断订单状态
                    if(item.getStatus().equals("6"))
                    {
                        ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
                    }
                    else if(item.getStatus().equals("0"))
                    {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                    }
                    else if(item.getStatus().equals("-1"))
                    {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                    }
                    else
                    {
                        if (item.getO_type().equals("32"))
                        {
                            new RequestBusiness(context).requestPassengerPhone(context, item.getId());
                        }else
                        {
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call by itself.
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                        }
                    }
            }
        });
        holderView.startPlaceText.setText(item.getStartPlace());
        holderView.endPlaceText.setText(item.getEndPlace());
        // The destination row is hidden only when the end place is exactly empty; VISIBLE is set
        // again in the other branch because a recycled row may still be hidden from an earlier
        // order.
        if(item.getEndPlace().equals(""))
        {
            holderView.destinationLayout.setVisibility(View.GONE);
        }
        else
        {
            holderView.destinationLayout.setVisibility(View.VISIBLE);
        }
        holderView.payStatusText.setText("付款方式：" + item.getPayStatus());
        holderView.moneyText.setText("车费总额：" + item.getMoney() + "元");
        // Only the exact string "0.00" hides the tip; "5.00" shows as 小费：5.00元, and a string such
        // as "0" would still be shown.
        if(item.getThank_tip().equals("0.00"))
        {
            holderView.thankTipText.setVisibility(View.GONE);
        }
        else
        {
            holderView.thankTipText.setVisibility(View.VISIBLE);
            holderView.thankTipText.setText("小费：" + item.getThank_tip()+"元");
        }

        // A non-empty voice time swaps the start and end place layout for the voice button; both
        // branches set both views, so recycled rows never keep the previous order's layout.
        if(item.getVoicetime().equals("")){  //语音时间
            holderView.startEndLocationLayout.setVisibility(View.VISIBLE);
            holderView.voiceButton.setVisibility(View.GONE);
        }
        else{      //有时间  显示语音按钮
            holderView.startEndLocationLayout.setVisibility(View.GONE);
            holderView.voiceButton.setVisibility(View.VISIBLE);
        }

        //根据后台返回的状态显示订单状态
        if (item.getStatus().equals("6")) {
            // Status colors: 已完成, 已取消 and 您已取消 are white, 未收款 ("5") is hint_red, and every other
            // status reads 未完成 in orange1.
            holderView.finishText.setText("已完成");
            holderView.finishText.setTextColor(context.getResources().getColor(R.color.white));
        } else if(item.getStatus().equals("5")){
            holderView.finishText.setText("未收款");
            holderView.finishText.setTextColor(context.getResources().getColor(R.color.hint_red));
        }else if(item.getStatus().equals("0")){
            holderView.finishText.setText("已取消");
            holderView.finishText.setTextColor(context.getResources().getColor(R.color.white));
        }else if(item.getStatus().equals("-1")){
            holderView.finishText.setText("您已取消");
            holderView.finishText.setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            holderView.finishText.setText("未完成");
            holderView.finishText.setTextColor(context.getResources().getColor(R.color.orange1));
        }

        //没有预约时间时隐藏预约提示
        if (item.getSubscribeTime().equals("")) {
            // yyOrderText is hidden in both branches; only hintText depends on whether a booked
            // time exists.
            holderView.yyOrderText.setVisibility(View.GONE);
            holderView.hintText.setVisibility(View.GONE);
        } else {
            holderView.yyOrderText.setVisibility(View.GONE);
            // The countdown is shown only for status "3" with p_status "0"; any other status on a
            // booked order takes the broadcast branch below.
            if (item.getStatus().equals("3") && item.getP_status().equals("0")) {
                holderView.hintText.setVisibility(View.VISIBLE);
                //如果订单还未开始
                //给出预约时间与现在时间的对比
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // The booked time must parse as yyyy-MM-dd HH:mm:ss, read in the device's default
                // time zone.
                try {
                    Date subscribeDate = simpleDateFormat.parse(item.getSubscribeTime());
                    Date nowDate = new Date(System.currentTimeMillis());
                    if(nowDate.before(subscribeDate)){
                        long dd= subscribeDate.getTime() - nowDate.getTime();
                        // Whole minutes left plus one: 30 seconds left gives 0 + 1 = 1 and shows
                        // 1分钟, while 59 minutes 10 seconds gives 59 + 1 = 60 and goes to the hours
                        // branch.
                        if((dd / 1000 / 60) + 1 < 60 && (dd / 1000 / 60) + 1 > 0){
                            holderView.hintText.setText("距预约时间还有：" + ((dd / 1000 / 60) + 1) + "分钟");
                        }else{
                            // For 90 minutes left, dd is 5,400,000 ms, so minutes are 90 + 1 = 91,
                            // hh = 91 / 60 = 1 and mm = 91 - 60 = 31, shown as 1小时31分钟.
                            long hh=((dd / 1000 / 60) + 1) / 60;
                            long mm=(dd / 1000 / 60) + 1 - 60*hh;
                            holderView.hintText.setText("距预约时间还有：" + hh +"小时"+mm+"分钟");
                        }
                    }else {
                        // Once the booked time is reached or passed, the hint is hidden and the
                        // order id is broadcast.
                        holderView.hintText.setVisibility(View.GONE);
                        // Both this branch and the one below broadcast on every bind of the row,
                        // including scrolling and refreshes. Receivers of
                        // "com.belrerex.driver.delectyywarn" must accept the same id many times.
                        Intent intent = new Intent("com.belrerex.driver.delectyywarn");
                        intent.putExtra("id",item.getId());
                        context.sendBroadcast(intent);
                    }
                } catch (ParseException e) {
                    // On a parse failure the hint stays visible with whatever text it held before,
                    // and no broadcast is sent.
                    e.printStackTrace();
                }
            } else {
                holderView.hintText.setVisibility(View.GONE);
                Intent intent = new Intent("com.belrerex.driver.delectyywarn");
                intent.putExtra("id",item.getId());
                context.sendBroadcast(intent);
            }
        }

        // The choose icon reflects isChoose on every bind; this adapter only reads the flag and
        // never sets it.
        if(item.isChoose()){
            holderView.chooseIcon.setVisibility(View.VISIBLE);
        }else{
            holderView.chooseIcon.setVisibility(View.GONE);
        }
        // Before any detail screen, location services are checked; when that check fails only the
        // GPS dialog opens and the tap goes no further.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!PublicUtil.cheakGPS(TApplication.getInstance())) {
                    // The dialog is started from the application context, which has no task of its
                    // own, so FLAG_ACTIVITY_NEW_TASK is required.
                    Intent intent = new Intent(TApplication.getInstance(), GPSDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TApplication.getInstance().startActivity(intent);
                }else
                {
                    //点击进入详情
                    //根据不同订单类型进入不同详情界面
                    if (item.getO_type().equals("1")) {
                        // The detail screen gets the order found at this position when tapped,
                        // read again from the shared list, which is the bound item as long as the
                        // list has not changed.
                        if (orders.size() > 0) {
                            Intent intent = new Intent();
                            Order order = orders.get(position);
                            intent.setClass(context, TaxiInfoActivity.class);
                            // REORDER_TO_FRONT brings an already running instance of the detail
                            // activity forward instead of stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if (item.getO_type().equals("2") || item.getO_type().equals("32")) {
                        if (orders.size() > 0) {
                            Intent intent = new Intent();
                            Order order = orders.get(position);
                            intent.setClass(context, ExpressBusInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if(item.getO_type().equals("5")) {
                        // Types "5" and "30" open different screens: "5" opens
                        // CarPoolingInfShowoActivity keyed by push time, while "30" opens
                        // CarPoolingInfoActivity with the whole order.
                        if (orders.size() > 0) {
                            Order order = orders.get(position);
                            Intent intent = new Intent();
                            if (order.getO_type().equals("2")) {
                                intent.setClass(context, ExpressBusInfoActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("order", order);
                                context.startActivity(intent);
                            } else if (order.getO_type().equals("5")) {
                                // Only the push time is passed here, not the Order, and no reorder
                                // flag is set.
                                context.startActivity(new Intent(
                                        context,
                                        CarPoolingInfShowoActivity.class)
                                        .putExtra("pushtime",order.getPushtime()));
                            } else if (order.getO_type().equals("30")) { //拼车详情
                                context.startActivity(new Intent(
                                        context,
                                        CarPoolingInfShowoActivity.class)
                                        .putExtra("pushtime",order.getPushtime()));
                            }
                        }
                    } else if (item.getO_type().equals("7")) { //代驾
                        if (orders.size() > 0) {
                            Order order = orders.get(position);
                            Intent intent = new Intent();
                            intent.setClass(context, DrivingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if (item.getO_type().equals("30")) { //拼车详情
                        if (orders.size() > 0) {
                            Order order = orders.get(position);
                            Intent intent = new Intent();
                            intent.setClass(context, CarPoolingInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if (item.getO_type().equals("8")) { //出租车
                        if (orders.size() > 0) {
                            Intent intent = new Intent();
                            Order order = orders.get(position);
                            intent.setClass(context, TaxiInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if (item.getO_type().equals("9")) { //网约车
                        if (orders.size() > 0) {
                            Intent intent = new Intent();
                            Order order = orders.get(position);
                            intent.setClass(context, ExpressBusInfoActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("order", order);
                            context.startActivity(intent);
                        }
                    } else if (item.getO_type().equals("29")) { //顺风车
                        if (orders.size() > 0) {
                            Intent intent = new Intent();
                            Order order = orders.get(position);
                            intent.setClass(context, FreeTripOrderDetialActivty.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // The ride-share detail screen receives only the order id, unlike the
                            // other types, which pass the whole Order.
                            intent.putExtra("id", order.getId());
                            context.startActivity(intent);
                        }
                    }  else if (item.getO_type().equals("31")) {//客运出租
                        if (orders.size() > 0) {
                            Order order = orders.get(position);
                            // Type "31" opens the minibus screen keyed by push time; type "6" and
                            // any unlisted type match no branch, so tapping them does nothing.
                            context.startActivity(new Intent(
                                    context,
                                    MinibusActivity.class)
                                    .putExtra("pushtime", order.getPushtime()));
                        }
                    }
                }


            }
        });
        // The same view is returned whether it was new or recycled; its listeners now refer to
        // this position's order.
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row can be rebound without repeating
     * findViewById.
     */
    class HolderView {
        TextView timeText; //时间
        TextView orderTypeText; //订单类型
        LinearLayout phoneLayout;  //拨号一行
        TextView startPlaceText;  //开始地点
        TextView endPlaceText; //结束地点
        TextView payStatusText;  //付款方式
        TextView moneyText;    //订单金额
        TextView thankTipText;   //小费
        TextView finishText;    //订单的状态
        TextView yyOrderText;   //预约订单标识
        TextView hintText;   //预约时间提示
        ImageView chooseIcon;  //选中标识
        LinearLayout destinationLayout;  //目的地一行
        LinearLayout startEndLocationLayout;  //起点终点一行布局
        Button voiceButton; //显示语音按钮
    }
}
