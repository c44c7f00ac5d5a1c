/*
 * Fills a list of minibus orders, one row per MinBusOrderTypeList entry, and turns each row's
 * buttons into actions for the order's trip stage. getView reuses rows through a HolderView stored
 * in the row's tag. It writes the order fields, then picks which buttons show from the status and
 * p_status pair. Button clicks either send requests through one RequestBusiness built from the
 * same Context, or open AMap route navigation starting from the driver's current position, which
 * is read from MainActivity.instance. The adapter registers itself as the navigation callback, but
 * its callback methods do nothing.
 */
package com.belrerex.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.mapapi.model.LatLng;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.MinBusOrderTypeList;
import com.belrerex.driver.util.TransBaiduGaodePoint;

import java.util.List;

public class MinBusAdapter extends BaseAdapter implements INaviInfoCallback {

    private Context context;
    private List<MinBusOrderTypeList> list;
    private RequestBusiness mRequestBusiness;
    /**
     * Set during getView from the row's stage, then copied into naviType right after: "0" routes
     * to the pickup point and "1" to the destination. It is shared by all rows, so at any moment
     * it holds what the last bound stage-4 row set.
     */
    private String NAGITION_TYPE = "0";

    public MinBusAdapter(Context context, List<MinBusOrderTypeList> list) {
        this.context = context;
        this.list = list;
        // One request helper serves every row; each click handler passes it the order id of its
        // own row.
        mRequestBusiness = new RequestBusiness(context);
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
        // Ids are just positions, so they change when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row can be recycled, so the layout is inflated and its child
        // views are looked up once; recycled rows reuse the holder kept in their tag.
        if (convertView == null) {
            //加载布局
            convertView = View.inflate(context, R.layout.item_minbus_list_order, null);
            //把控件找出来封装到HolderView中
            final HolderView tag = new HolderView();
            tag.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tag.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            tag.llPhone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            tag.tvEndPlace = (TextView) convertView.findViewById(R.id.tv_endPlace);
            tag.tvPayStatus = (TextView) convertView.findViewById(R.id.tv_payStatus);
            tag.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            tag.tvThankTip = (TextView) convertView.findViewById(R.id.tv_thank_tip);
            tag.tvYyOrder = (TextView) convertView.findViewById(R.id.tv_yy_order);
            tag.tvToPick = (TextView) convertView.findViewById(R.id.tv_to_pick);
            tag.btnArrive = (TextView) convertView.findViewById(R.id.btn_arrive);
            tag.btnAlready = (Button) convertView.findViewById(R.id.btn_already);
            tag.llBtnGroup = (LinearLayout) convertView.findViewById(R.id.ll_btn_group);
            tag.tvPersonNo = (TextView) convertView.findViewById(R.id.tv_person_no);
            tag.tvDestination = (TextView) convertView.findViewById(R.id.tv_destination);
            tag.btnCashPayment = (Button) convertView.findViewById(R.id.btn_cash_payment);
            tag.tvToNavigation = (Button) convertView.findViewById(R.id.tv_to_navigation);
            tag.tvStartAddr = (TextView) convertView.findViewById(R.id.start_addr);
            tag.tvEndAddr = (TextView) convertView.findViewById(R.id.end_addr);

            //把HolderView对象设置到convertView中
            convertView.setTag(tag);
        }
        //从convertView中获取HolderView
        final HolderView tag = (HolderView) convertView.getTag();

        //设置数据
        tag.tvOrderType.setText("客运出租");
        // Every bind rewrites all these texts, since a recycled row still shows the previous
        // order's values.
        tag.tvTime.setText(list.get(position).getYytime());
        tag.tvToPick.setText("接:" + list.get(position).getSestart());
        tag.tvDestination.setText("去：" + list.get(position).getSeend());
        tag.tvPersonNo.setText("预约人数：" + list.get(position).getNumber() + "    座位：" + list.get(position).getSeatname());
        tag.tvStartAddr.setText(list.get(position).getStart_addr());
        tag.tvEndAddr.setText(list.get(position).getEnd_addr());
        // The number is captured per bind, so a recycled row always dials the order it currently
        // shows; ACTION_DIAL only opens the dialer with the number filled in.
        final String phoneNumber = list.get(position).getCallphone();
        tag.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent1);
            }
        });
        //判断状态
        Log.e("MinBusAdapter", "status=" + list.get(position).getStatus() + "    p_status=" + list.get(position).getP_status());
        // Status and p_status are compared as strings, and a null status throws here. Status 4
        // with p_status "0" means driving to the passenger: both the arrive text and the boarding
        // confirmation show, and navigation targets the pickup point. Combinations other than the
        // three below change no visibility.
        if (list.get(position).getStatus().equals("4") && list.get(position).getP_status().equals("0")) { //显示去接乘客的按钮
            tag.llBtnGroup.setVisibility(View.VISIBLE);
            tag.btnArrive.setVisibility(View.VISIBLE); //显示到达文本按钮
            tag.btnAlready.setText("确认乘客上车");
            tag.btnAlready.setVisibility(View.VISIBLE);
            tag.btnCashPayment.setVisibility(View.GONE);
            tag.tvToNavigation.setVisibility(View.VISIBLE);
            NAGITION_TYPE = "0";
        } else if (list.get(position).getStatus().equals("4") && list.get(position).getP_status().equals("1")) { //显示去目的地提示
            tag.llBtnGroup.setVisibility(View.VISIBLE);
            tag.btnAlready.setText("确认到达目的地");
            tag.btnAlready.setVisibility(View.VISIBLE);
            tag.btnArrive.setVisibility(View.GONE);
            tag.btnCashPayment.setVisibility(View.GONE);
            tag.tvToNavigation.setVisibility(View.VISIBLE);
            NAGITION_TYPE = "1";
        } else if (list.get(position).getStatus().equals("6") && list.get(position).getP_status().equals("2")) { //已完成
            tag.llBtnGroup.setVisibility(View.GONE);
            tag.btnArrive.setVisibility(View.GONE);
            tag.btnAlready.setVisibility(View.GONE);
            tag.btnArrive.setVisibility(View.GONE);
            tag.btnCashPayment.setVisibility(View.GONE);
            tag.tvToNavigation.setVisibility(View.GONE);
        }
        //导航类型按本行绑定时的状态确定
        final String naviType = NAGITION_TYPE;
        //事件监听
        tag.btnArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the arrive request is caught and only printed, so the row
                    // gives no feedback on failure.
                    mRequestBusiness.requestArrive(list.get(position).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tag.tvToNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // naviType was fixed when this row was bound, so a click uses this row's stage
                // even if other rows were bound later. For example, status 4 with p_status "0"
                // gives "0" and routes to waitPLat/waitPLon, while p_status "1" gives "1" and
                // routes to ePLat/ePLon.
                if (naviType.equals("0")) {
                    //当前位置的点
                    LatLng a1 = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
                    // The current position is held as a Baidu-SDK LatLng and passed through
                    // TransBaiduGaodePoint.baidu_to_gaode before it becomes the AMap start point.
                    LatLng b1 = TransBaiduGaodePoint.baidu_to_gaode(a1);
                    com.amap.api.maps.model.LatLng mLatLng = new com.amap.api.maps.model.LatLng(b1.latitude, b1.longitude);

                    //上车点
                    com.amap.api.maps.model.LatLng latLng1=new com.amap.api.maps.model.LatLng(Double.parseDouble(list.get(position).getWaitPLat()),Double.parseDouble(list.get(position).getWaitPLon()));

                    // The Double.parseDouble calls above throw if the stored pickup coordinates
                    // are null or not numeric. Both POIs take their names from the order's start
                    // and end addresses, while their positions are the driver's location and the
                    // pickup point.
                    Poi start = new Poi(list.get(position).getStart_addr(), mLatLng, "");
                    Poi end = new Poi(list.get(position).getEnd_addr(), latLng1, "");
                    // No via point is passed; the route runs straight from start to end in driver
                    // mode on the navigation page, with this adapter as the callback.
                    AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
                    params.setUseInnerVoice(true);
                    AmapNaviPage.getInstance().showRouteActivity(context, params, MinBusAdapter.this);
                    Log.e("MinBusAdapter", "NAGITION_TYPE=" + naviType);
                } else {
                    //当前位置的点
                    LatLng a1 = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
                    LatLng b1 = TransBaiduGaodePoint.baidu_to_gaode(a1);
                    com.amap.api.maps.model.LatLng mLatLng = new com.amap.api.maps.model.LatLng(b1.latitude, b1.longitude);

                    //目的地的点
                    com.amap.api.maps.model.LatLng latLng1=new com.amap.api.maps.model.LatLng(Double.parseDouble(list.get(position).getePLat()),Double.parseDouble(list.get(position).getePLon()));

                    // This builds the route the same way as the pickup branch, but the end
                    // position comes from ePLat/ePLon, the order's destination coordinates.
                    Poi start = new Poi(list.get(position).getStart_addr(), mLatLng, "");
                    Poi end = new Poi(list.get(position).getEnd_addr(), latLng1, "");
                    AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
                    params.setUseInnerVoice(true);
                    AmapNaviPage.getInstance().showRouteActivity(context, params, MinBusAdapter.this);
                    Log.e("MinBusAdapter", "NAGITION_TYPE=" + naviType);
                }
            }
        });

        tag.btnAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button's current label, so the texts set in the
                // stage branches above and these checks must change together; a label matching
                // neither check does nothing.
                if (tag.btnAlready.getText().toString().contains("确认乘客上车")) {
                    mRequestBusiness.requestCatchGuestMinBus(list.get(position).getId());
                } else if (tag.btnAlready.getText().toString().contains("确认到达目的地")) {
                    // The arguments go as order id, then longitude, then latitude.
                    mRequestBusiness.getReachDestination(list.get(position).getId(), MainActivity.instance.lon, MainActivity.instance.lat);
                }
            }
        });
        return convertView;
    }

    //高德导航回调
    @Override
    public void onInitNaviFailure() {

    }

    /**
     * These navigation callbacks are empty like the one above, so route, location and arrival
     * events from the AMap page change nothing in the list.
     */
    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviView() {
        // Returning null from both view hooks supplies no custom views to the navigation page.
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated.
     */
    class HolderView {
        TextView tvTime;
        TextView tvOrderType;
        LinearLayout llPhone;
        TextView tvEndPlace;
        TextView tvPayStatus;
        TextView tvMoney;
        TextView tvThankTip;
        TextView tvYyOrder;
        TextView tvToPick;
        TextView btnArrive;
        Button btnAlready;
        LinearLayout llBtnGroup;
        TextView tvPersonNo;
        TextView tvDestination;
        Button btnCashPayment;
        Button tvToNavigation;
        TextView tvStartAddr;
        TextView tvEndAddr;

    }

}
