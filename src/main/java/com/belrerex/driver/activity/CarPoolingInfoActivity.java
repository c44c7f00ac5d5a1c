/*
 * Drives a driver's map screen for one ride order through its stages: going to the pickup point,
 * carrying the passenger, collecting cash, and finishing. onCreate reads the Order from the intent
 * and registers four broadcast receivers. initView then calls setText, which picks the title,
 * buttons and map content from the order's status and p_status strings. For the pickup and
 * carrying stages, Driverlineg starts an asynchronous Baidu driving-route search, and
 * routePlanResultListener draws the result. Clicks go to RequestBusiness requests or open child
 * screens, whose results return through onActivityResult keyed by request code. Every method reads
 * the driver's position from MainActivity.instance.lat and lon.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.CheckPermissionsActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.TransBaiduGaodePoint;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 专车-->乘客已上车界面
 */
public class CarPoolingInfoActivity extends CheckPermissionsActivity implements View.OnClickListener, INaviInfoCallback {
    /**
     * Moves the car marker on each location broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    private LocationReceiver locationReceiver;
    private BaiduMap baidumap;
    private MapView mapview;
    /**
     * These views belong to the main layout and are found in initView.
     */
    private TextView tv_start_place, tv_money, tv_award, tv_end_place, tv_people, tv_time, tv_remark, tv_more, tv_hint, tv_payStatus, tv_meetposition, tv_down;
    /**
     * Apart from tv_alldistance, these views live inside the inflated item_meter view, not the
     * activity layout.
     */
    private TextView tv_start_distance, tv_distance, tv_all_time, tv_time_money, tv_distance_money, tv_start_money, tv_all_money1, tv_all_money2, tv_alldistance;
    private TextView tv_title;
    private FrameLayout rl_more;
    /**
     * Captured at construction and later passed as the context for the AMap route page in onClick.
     */
    private Context context = CarPoolingInfoActivity.this;
    /**
     * Set once in onCreate from the "order" extra; nearly every method dereferences it, so it must
     * be present before initView runs.
     */
    public Order order;
    /**
     * Written only by getLatLon when both coordinates are non-zero; routeplanToNavi uses it as the
     * start node, so getLatLon must succeed first.
     */
    private LatLng drivlatlon;
    private Button btn_already, btn_arrive;
    private CancelOrderReceiver cancelOrderReceiver;
    private ImageButton ib_emergency_help;//应急救助
    private RequestBusiness business;
    private ImageView iv_back, iv_position, iv_contact, iv_down;//返回键、定位
    private LinearLayout ll_award, ll_complain, ll_cancel, ll_meetposition, ll_btn_group, ll_help, ll_remark, ll_money, ll_down, ll_cash, ll_yy_group, ll_people;
    /**
     * Set by Driverlineg before each route search and read later, when the result arrives, by
     * MyDrivingRouteOverlay to choose the terminal icon.
     */
    boolean isPickupLeg = true;//标记接乘客腿
    private View view, view_cancel, view_help;
    /**
     * Created in routeplanToNavi and cancelled there or in
     * DemoRoutePlanListener.onRoutePlanFailed.
     */
    public Dialog dialog;
    /**
     * Holds the current car marker so currentPoint can remove it before adding a new one, keeping
     * a single car icon on the map.
     */
    private Marker marker;
    /**
     * Created in initView, released in onDestroy.
     */
    private RoutePlanSearch mSearch = null;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private SharedPreferences sp;
    /**
     * Tracks whether the extra-info rows toggled by ll_down are expanded; starts collapsed.
     */
    private boolean isShow = false;//点击更多信息

    /**
     * Starts at "0" and becomes "1" only in setButtonStyle(3); nothing sets it back. The
     * iv_position click reads it to choose the navigation destination.
     */
    private String NAGITION_TYPE = "0"; // 导航类型：0连接上车点，1-连接目的地

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Precondition: the caller must put a Serializable Order under "order"; initView and
        // setText read it without checks.
        this.order = (Order) getIntent().getSerializableExtra("order");
        sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Must run before anything touches the views or the map, because setText and Driverlineg
        // use the fields assigned there.
        initView();//初始化控件
        business = new RequestBusiness(this);
        // Requests this order from the server by id, using the business helper created on the line
        // above.
        business.requestOrder(order.getId());

        // Each receiver registered here has a matching unregisterReceiver in onDestroy; adding one
        // requires adding both.
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);

        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter intentFilter2 = new IntentFilter("com.belrerex.driver.cancelorder");
        registerReceiver(cancelOrderReceiver, intentFilter2);
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter3 = new IntentFilter("com.belrerex.driver.location");
        registerReceiver(locationReceiver, intentFilter3);
        // ACTION_TIME_TICK arrives once a minute and refreshes the appointment countdown through
        // countDown.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    private void initView() {
        // Inflated without a parent. It serves as the content of the map info window in
        // currentPoint, and onClick recognises its clicks by id to open MeterInfoActivity.
        view = View.inflate(this, R.layout.item_meter, null);
        view.setOnClickListener(this);
        tv_all_money1 = (TextView) view.findViewById(R.id.tv_all_money1);
        tv_all_money2 = (TextView) view.findViewById(R.id.tv_all_money2);
        tv_start_distance = (TextView) view.findViewById(R.id.tv_start_distance);
        tv_start_money = (TextView) view.findViewById(R.id.tv_start_money);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_distance_money = (TextView) view.findViewById(R.id.tv_distance_money);
        tv_all_time = (TextView) view.findViewById(R.id.tv_all_time);
        tv_time_money = (TextView) view.findViewById(R.id.tv_time_money);
        btn_already = (Button) findViewById(R.id.btn_already);
        ib_emergency_help = (ImageButton) findViewById(R.id.ib_emergency_help);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_start_place = (TextView) findViewById(R.id.tv_start_place);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_end_place = (TextView) findViewById(R.id.tv_end_place);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_award = (TextView) findViewById(R.id.tv_award);
        ll_award = (LinearLayout) findViewById(R.id.ll_award);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        tv_payStatus = (TextView) findViewById(R.id.tv_payStatus);
        tv_down = (TextView) findViewById(R.id.tv_down);
        ll_btn_group = (LinearLayout) findViewById(R.id.ll_btn_group);
        ll_yy_group = (LinearLayout) findViewById(R.id.ll_yy_group);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        rl_more = (FrameLayout) findViewById(R.id.rl_more);
        iv_position = (ImageView) findViewById(R.id.iv_position);
        iv_position.setVisibility(View.GONE);//默认设置为gone
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        view_cancel = findViewById(R.id.view_cancel);
        view_help = findViewById(R.id.view_help);
        tv_alldistance = (TextView) findViewById(R.id.tv_alldistance);
        tv_alldistance.setVisibility(View.GONE);
        ll_meetposition = (LinearLayout) findViewById(R.id.ll_meetposition);
        ll_meetposition.setVisibility(View.VISIBLE);
        tv_meetposition = (TextView) findViewById(R.id.tv_meetposition);
        tv_meetposition.setText(SPUtils.getInstance().getString("sestart") + "");
        // Lets a long meeting-point text scroll inside its own TextView.
        tv_meetposition.setMovementMethod(ScrollingMovementMethod.getInstance());
        mapview = (MapView) findViewById(R.id.mapview);
        baidumap = mapview.getMap();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
        mapview.showZoomControls(false);//隐藏缩放按钮
        // Centres the map on the driver's last known position; MainActivity.instance must already
        // exist.
        LatLng ll = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baidumap.setMapStatus(mMapStatusUpdate);
        // Fills the screen from the intent's order. The four empty strings and the "0.00" award
        // are fixed values, not order data.
        setText(order.getStartPlace(), order.getEndPlace(), order.getPhone(), order.getPeople(),
                order.getStatus(), order.getMoney(), order.getPayStatus(), order.getRemark(), order.getSubscribeTime(), order.getP_status(),
                order.getYyStatus(), order.getChartered_bus(), "", "", "", order.getOthers(), "0.00");
        btn_already.setOnClickListener(this);
        ib_emergency_help.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        iv_position.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        ll_cash.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
    }

    /**
     * 绘图，绘制导航路径
     *
     * @param sestart 0去上车点，1去目的地
     */
    private void Driverlineg(int sestart) {
        // Clears all overlays, including any car marker, before the new route is drawn.
        baidumap.clear();
        LatLng start = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        LatLng end = null;
        // A sestart of 0 targets the pickup point and 1 the destination; isPickupLeg records which
        // one for the overlay icons.
        if (sestart == 0) {
            isPickupLeg = true;
            end = new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));

        } else if (sestart == 1) {
            isPickupLeg = false;
            end = new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
        }
        // Treats the order's coordinates as the SDK's COMMON type and converts them to the map's
        // own system; the driver's start position is used without conversion.
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        coordinateConverter.coord(end);
        LatLng desLatLng = coordinateConverter.convert();
        //定义起点
        PlanNode startplan = PlanNode.withLocation(start);
        //定义终点
        PlanNode end_endplan = PlanNode.withLocation(desLatLng);
        // Asynchronous: the outcome arrives in routePlanResultListener.onGetDrivingRouteResult,
        // not here.
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(startplan).to(end_endplan));

    }

    /**
     * Only drivingSearch is issued in this class, so only the driving callback has a body.
     */
    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Shows a not-found toast for a null result or any error code; drawing happens only
            // when the error is NO_ERROR.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("抱歉，未找到结果");
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Draws the first returned route line only. The overlay serves as the marker click
                // listener while it is added, and is removed again at the end.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(overlay);
                overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
                System.out.println(((DrivingRouteLine) result.getRouteLines().get(0)).getDistance());
                System.out.println(((DrivingRouteLine) result.getRouteLines().get(0)).getDuration());
                overlay.addToMap();
                // Fits the camera to the route now and once more after 2000 ms through a Handler.
                overlay.zoomToSpan();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        overlay.zoomToSpan();
                    }
                }, 2000);
                baidumap.removeMarkerClickListener(overlay);
            }
        }

        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }

        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };

    /**
     * Adjusts the shared route overlay with a fixed blue line colour and icons that depend on the
     * leg.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return Color.rgb(18, 183, 246);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // The start icon is the same on both legs.
            return isPickupLeg ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s) : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // On the pickup leg, the end of the route shows a passenger icon; on the destination
            // leg, an end-point icon.
            return isPickupLeg ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_passenger) : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        }

    }

    /**
     * 获取结果
     */
    public void FinishOrder() {
        business.requestFinishOrder(order.getId());//计价完成结束订单
        Log.e("CarPoolingInfoActivity", "order.getId()=" + order.getId());
    }

    /**
     * @Title: YYoutCity
     * @Description: 显示“乘客已上车”按钮
     */
    public void YYoutCity() {
        ll_btn_group.setVisibility(View.VISIBLE);
        ib_emergency_help.setVisibility(View.GONE);
        btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
        btn_already.setText("乘客已上车");
        btn_arrive.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from setText and on every minute tick. The hint shows only for an order with a
     * subscribe time, status "3" and p_status "0"; it is hidden otherwise.
     */
    public void countDown() {
        if (order.getSubscribeTime().equals("")) {
            tv_hint.setVisibility(View.GONE);
        } else {
            if (order.getStatus().equals("3") && order.getP_status().equals("0")) {
                tv_hint.setVisibility(View.VISIBLE);
                // A time that cannot be parsed only prints the stack trace, so the hint stays
                // visible with its previous text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date d1 = format.parse(order.getSubscribeTime());
                    Date d2 = new Date(System.currentTimeMillis());
                    if (d2.before(d1)) {
                        long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
                        // Truncated minutes plus one, which rounds any remainder up. Example: 29
                        // min 40 s remaining gives 29 + 1 = 30 minutes.
                        long minutes = diff / 1000 / 60 + 1;
                        if ((minutes) < 60 && (minutes) > 0) {
                            tv_hint.setText("距预约时间还有：" + (minutes) + "分钟");
                        } else {
                            // Reached when minutes is 60 or more. Example: exactly 3,600,000 ms
                            // gives 60 + 1 = 61, shown as 1 hour 1 minute; 2 h 5 min 30 s gives
                            // 126, shown as 2 hours 6 minutes.
                            long hour = minutes / 60;
                            long min = minutes - hour * 60;
                            tv_hint.setText("距预约时间还有：" + hour + "小时" + min + "分钟");
                        }
                    } else {
                        tv_hint.setText("预约时间已过");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tv_hint.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 刷新
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored when status is "0". For p_status "0" or "1" the car marker is redrawn
            // without the info window; any other p_status changes nothing.
            if (!order.getStatus().equals("0")) {
                if (order.getP_status().equals("0")) {//去接乘客
                    currentPoint(false);
                } else if (order.getP_status().equals("1")) {//去送乘客
                    currentPoint(false);
                }
            }

        }
    }

    /**
     * Funciton:显示当前位置
     */
    public void currentPoint(boolean isShow) {
        // The isShow parameter shadows the field of the same name; only this argument decides
        // whether the meter info window appears.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_car);
        LatLng ll = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        MarkerOptions ooA = new MarkerOptions().position(ll).icon(icon);
        if (marker != null) {
            marker.remove();
        }
        if (isShow) {
            // Anchors the meter view at the car position with a y offset of -72.
            InfoWindow mInfoWindow = new InfoWindow(view, ll, -72);
            baidumap.showInfoWindow(mInfoWindow);
        }
        marker = (Marker) baidumap.addOverlay(ooA);
        // Keeps the car above the route overlay drawn by Driverlineg.
        marker.setToTop();
    }

    /**
     * 完成订单请求返回
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request and result code pairs: 1054/1055 finishes the order, 1054/1056 and
        // 1066/1067 request cash collection, 1063/1064 starts in-app Baidu navigation, and
        // 1063/1065 hands off to an external map app.
        if (requestCode == 1054 && resultCode == 1055) {
            FinishOrder();
        } else if (requestCode == 1054 && resultCode == 1056) {
            business.requsetCashCollection(order.getId());//现金收款
        } else if (requestCode == 1066 && resultCode == 1067) {
            business.requsetCashCollection(order.getId());//现金收款
        } else if (requestCode == 1063 && resultCode == 1064) {//内嵌导航
            Log.e("dev", "内嵌导航啊1+++++++++++++++++++++++++++++++++++++++");
            // getLatLon also fills drivlatlon, which routeplanToNavi needs as the start point.
            if (!getLatLon()) {                        //判断是否获取到经纬度了
                ToastUtils.showShort("正在获取定位中，请稍后重试");
            } else {
                if (BaiduNaviManager.isNaviInited()) {
                    double dens, lons;

                    // A p_status of "0" navigates to the pickup point and "1" to the destination;
                    // any other value passes 0,0.
                    if (order.getP_status().equals("0")) {
                        dens = Double.valueOf(order.getStartLat());
                        lons = Double.valueOf(order.getStartLon());
                    } else if (order.getP_status().equals("1")) {
                        dens = Double.valueOf(order.getEndLat());
                        lons = Double.valueOf(order.getEndLon());
                    } else {
                        dens = 0;
                        lons = 0;
                    }
                    LatLng latLng = new LatLng(dens, lons);
                    //算路并导航至该点
                    routeplanToNavi(latLng);


                }
            }

        } else if (requestCode == 1063 && resultCode == 1065) {
            // 跳转到高德地图
            if (PublicUtil.isInstallByRead("com.autonavi.minimap")) {
                // Passes the order's raw coordinates for the current leg. No call is made when
                // p_status is neither "0" nor "1".
                if (order.getP_status().equals("0")) {
                    PublicUtil.goToNaviActivity(this, getPackageName(), null, order.getStartLat(), order.getStartLon(),
                            "0", "2");
                } else if (order.getP_status().equals("1")) {
                    PublicUtil.goToNaviActivity(this, getPackageName(), null, order.getEndLat(), order.getEndLon(),
                            "0", "2");
                }
            } else {
                ToastUtils.showShort("您的手机中未发现高德地图");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click. REORDER_TO_FRONT brings an existing instance of the
        // target activity forward instead of stacking a new one.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The inflated meter view is checked before the switch because its id is not one of the
        // case constants.
        if (v.getId() == view.getId()) {//计费详情
            intent.setClass(this, MeterInfoActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.iv_back://返回键
                    finish();
                    break;
                case R.id.btn_already://乘客已上车
                    // Branches on the button's current label, which setButtonStyle sets. Changing
                    // a label there requires changing the matching contains check here.
                    if (btn_already.getText().toString().contains("确定预约")) {//显示确定预约按钮
                        business.requestChangeYYOutCityStatus(this, order.getId());
                    } else if (btn_already.getText().toString().contains("乘客已上车")) {//“乘客已上车”按钮
                        try {
                            business.requestCatchGuest(order.getId(), order.getVoice());//接到乘客
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (btn_already.getText().toString().contains("乘客已送达目的地")) {//送达目的地
                        // Both branches open TransparencyDialog with type 0 and the order's others
                        // value under request code 1054; onActivityResult handles what it returns.
                        if (sp.getString("allow_order", "").equals("3") || sp.getString("allow_order", "").equals("30")) {
                            intent.setClass(this, TransparencyDialog.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("other", order.getOthers());//具体判断对应数值是什么
                            startActivityForResult(intent, 1054);
                        } else {
                            intent.setClass(this, TransparencyDialog.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("other", order.getOthers());//具体判断对应数值是什么
                            startActivityForResult(intent, 1054);
                        }

                    } else if (btn_already.getText().toString().contains("完成订单")) {
                        finish();
                    }
                    break;
                case R.id.ll_cancel://取消订单
                    intent.setClass(this, CancelOrderActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    break;
                case R.id.ib_emergency_help://应急救助
                    intent.setClass(this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;
                case R.id.iv_position://定位
                    // Converts the Baidu-coordinate driver position to AMap coordinates, then
                    // opens AMap's route page. This activity receives the page's INaviInfoCallback
                    // events.
                    LatLng nowPoint = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
                    LatLng mappoing = TransBaiduGaodePoint.baidu_to_gaode(nowPoint);

                    com.amap.api.maps.model.LatLng start = new com.amap.api.maps.model.LatLng(mappoing.latitude, mappoing.longitude);
                    // The destination depends on NAGITION_TYPE: "0" uses the order's start
                    // coordinates, "1" its end coordinates.
                    if (NAGITION_TYPE.equals("0")) {
                        com.amap.api.maps.model.LatLng end = new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));
                        Poi start1 = new Poi(order.getStartPlace(), start, "");//我的位置
                        Poi end1 = new Poi(order.getEndPlace(), end, "");//目的位置
                        AmapNaviParams params = new AmapNaviParams(start1, null, end1, AmapNaviType.DRIVER, AmapPageType.NAVI);
                        params.setUseInnerVoice(true);//设置导航声音
                        AmapNaviPage.getInstance().showRouteActivity(context, params, this);
                    } else if (NAGITION_TYPE.equals("1")) {
                        com.amap.api.maps.model.LatLng end = new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
                        Poi start1 = new Poi(order.getStartPlace(), start, "");//我的位置
                        Poi end1 = new Poi(order.getEndPlace(), end, "");//目的位置
                        AmapNaviParams params = new AmapNaviParams(start1, null, end1, AmapNaviType.DRIVER, AmapPageType.NAVI);
                        params.setUseInnerVoice(true);//设置导航声音
                        AmapNaviPage.getInstance().showRouteActivity(context, params, this);
                    }
                    break;
                case R.id.iv_contact: //联系乘客
                    // Contact is refused with a toast for status "6", "0" or "-1". The early
                    // returns also skip the rl_more cleanup at the end of onClick.
                    if (order.getStatus().equals("6")) {
                        ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
                        return;
                    }
                    if (order.getStatus().equals("0")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    }
                    if (order.getStatus().equals("-1")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    } else {
                        intent.setClass(this, ContactActivity.class);
                        intent.putExtra("order", order);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_remark: //拨打电话
                    intent.setAction(Intent.ACTION_DIAL);
                    // Dials the text after the first "tel:". Example: "Gate A tel:555" splits into
                    // "Gate A " and "555", giving tel:555. This view gets a click listener only in
                    // setText when the remark contains "tel:".
                    if (order.getRemark().contains("tel:")) {
                        String remark = order.getRemark().split("tel:", -1)[1];
                        intent.setData(Uri.parse("tel:" + remark));
                    }
                    startActivity(intent);

                    break;
                case R.id.ll_down: //隐藏、显示更多信息
                    // On expand, remark, appointment and award rows appear only when there is
                    // something to show; on collapse, all five rows are hidden.
                    if (isShow == false) {
                        isShow = true;
                        iv_down.setBackgroundResource(R.drawable.iconfont_up_one);
                        tv_down.setText("隐藏更多信息");
                        ll_money.setVisibility(View.VISIBLE);
                        ll_people.setVisibility(View.VISIBLE);
                        if (!order.getRemark().equals("")) {
                            ll_remark.setVisibility(View.VISIBLE);
                        }
                        if (!order.getSubscribeTime().equals("")) {
                            ll_yy_group.setVisibility(View.VISIBLE);
                        }
                        if (!order.getH_id().equals("0.00")) {
                            ll_award.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isShow = false;
                        iv_down.setBackgroundResource(R.drawable.iconfont_down_one);
                        tv_down.setText("查看更多信息");
                        ll_money.setVisibility(View.GONE);
                        ll_people.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                        ll_yy_group.setVisibility(View.GONE);
                        ll_award.setVisibility(View.GONE);
                    }

                    break;
                case R.id.ll_cash: //现金收款
                    // ChangeConfirmDialog returns through onActivityResult, where request 1066
                    // with result 1067 triggers cash collection.
                    intent.setClass(this, ChangeConfirmDialog.class);
                    startActivityForResult(intent, 1066);
                    break;

                case R.id.btn_arrive: //到达上车点
                    try {
                        business.requestArrive(order.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_complain: //拨打报警电话
                    intent.setAction(Intent.ACTION_DIAL);
                    // The number comes from the "police_phone" preference; if it is missing, the
                    // dialler opens with an empty "tel:" number.
                    intent.setData(Uri.parse("tel:" + sp.getString("police_phone", "")));
                    startActivity(intent);
                    break;
                case R.id.ll_help: //应急救助
                    intent.setClass(this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;
                case R.id.tv_more:
                    if (rl_more.getVisibility() == View.GONE) {
                        rl_more.setVisibility(View.VISIBLE);
                    } else {
                        rl_more.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // Any click except tv_more closes the rl_more popup, so it stays open only until the
            // next action.
            if (rl_more.getVisibility() == View.VISIBLE && v.getId() != R.id.tv_more) {
                rl_more.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Broadcasts a refresh to the order list, then releases the map and search objects and all
        // four receivers. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, so these calls must stay paired with onCreate.
        sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
        baidumap.clear();
        mSearch.destroy();
        mapview.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(cancelOrderReceiver);
        unregisterReceiver(locationReceiver);
        unregisterReceiver(mTimeReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets MainActivity's static isShow flag on every resume, before the superclass call.
        MainActivity.isShow = true;
        super.onResume();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen only when the extra "type" is 1; a missing extra defaults to 0 and
            // is ignored.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    }

    /**
     * 设置地图样式为专车-->好友拼车
     */
    public void setDefaultMap() {
        // Used for cancelled orders and the cash stage. It draws static start and end markers,
        // both converted from COMMON coordinates, and centres on the start at zoom 14 without a
        // route search.
        baidumap.clear();
        // 设置覆盖物
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        LatLng start = new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        coordinateConverter.coord(start);
        LatLng desLatLng = coordinateConverter.convert();
        MarkerOptions o1 = new MarkerOptions().position(desLatLng).icon(icon);
        baidumap.addOverlay(o1);
        BitmapDescriptor iconend = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        LatLng end = new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
        CoordinateConverter coordinateConverterEnd = new CoordinateConverter();
        coordinateConverterEnd.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        coordinateConverterEnd.coord(end);
        LatLng enddesLatLng = coordinateConverterEnd.convert();
        MarkerOptions o2 = new MarkerOptions().position(enddesLatLng).icon(iconend);
        baidumap.addOverlay(o2);
        // 移动中心点
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(desLatLng).zoom(14.0f).build());
        if (baidumap == null || msu == null) {
            return;
        }
        baidumap.setMapStatus(msu);
    }

    /**
     * 更新界面上的文本信息
     *
     * @param start_place
     * @param end_place
     * @param phone
     * @param people
     * @param status
     * @param money
     * @param payStatus
     * @param remark
     * @param time
     * @param p_status
     * @param yyStatus
     * @param chartered_bus
     * @param ds_height
     * @param bus_starting_price
     * @param bus_stop_price
     * @param other
     * @param award
     */
    public void setText(final String start_place, final String end_place, final String phone, final String people, final String status, final String money, final String payStatus,
                        final String remark, final String time, final String p_status, final String yyStatus, final String chartered_bus, final String ds_height, final String
                                bus_starting_price, final String bus_stop_price, String other, String award) {
        // Of the parameters, phone, ds_height, bus_starting_price, bus_stop_price and other are
        // not read here.
        tv_start_place.setText(start_place);
        tv_end_place.setText(end_place);
        if (chartered_bus.equals("1")) {
            tv_people.setText(people + "人(包车)");
        } else {
            tv_people.setText(people + "人");
        }
        tv_money.setText(money + "元");
        tv_award.setText(award + "元");
        tv_payStatus.setText(payStatus);
        countDown();
        // Shows the text before "tel:" with the number in brackets and makes the row dialable.
        // Example: "Gate A tel:555" becomes "Gate A (555)".
        if (remark.contains("tel:")) {
            String[] remarks = remark.split("tel:", -1);
            tv_remark.setText(remarks[0] + "(" + remarks[1] + ")");
            ll_remark.setOnClickListener(this);
        } else {
            tv_remark.setText(remark);
        }
        tv_time.setText(time);
        //--------------------------------------
        //按钮样式的设定
        if (p_status.equals("0")) {//去接乘客
            if (time.equals("")) {//非预约单
                setButtonStyle(1);
            } else {
                if (yyStatus.equals("0")) {//预约单未确定，显示"确定预约"按钮
                    setButtonStyle(2);
                } else if (yyStatus.equals("1")) {//预约单已确定，显示"到达上车点"/"乘客已上车"按钮
                    setButtonStyle(1);
                }
            }
        } else if (p_status.equals("1")) {//去送乘客按钮显示
            setButtonStyle(3);
        } else if (p_status.equals("2")) {//确定收取现金按钮显示
            // Style 4 applies only if the button already reads the delivered label from style 3,
            // meaning this screen came through the carrying stage. Otherwise the buttons and the
            // help icon are hidden.
            if (btn_already.getText().toString().contains("乘客已送达目的地")) {
                setButtonStyle(4);
            } else {
                ll_btn_group.setVisibility(View.GONE);
                ib_emergency_help.setVisibility(View.GONE);
            }

        }
        // 订单已取消时显示默认的专车界面
        if (status.equals("0") || status.equals("-1")) {//订单已取消
            tv_title.setText("专车");
            iv_position.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            view_cancel.setVisibility(View.GONE);
            view_help.setVisibility(View.GONE);
            ll_btn_group.setVisibility(View.GONE);
            setDefaultMap();
        } else {
            if (p_status.equals("0")) {//去接乘客
                // The title check stops a repeated call with the same stage from clearing the map
                // and searching the route again; only a stage change redraws it.
                if (!tv_title.getText().toString().equals("去接乘客")) {
                    tv_title.setText("去接乘客");
                    iv_position.setVisibility(View.GONE);
                    ll_cancel.setVisibility(View.VISIBLE);
                    view_cancel.setVisibility(View.VISIBLE);
                    ll_help.setVisibility(View.GONE);
                    view_help.setVisibility(View.GONE);
                    Driverlineg(0);

                }
            } else if (p_status.equals("1")) {//去送乘客
                if (!tv_title.getText().toString().equals("去送乘客")) {
                    tv_title.setText("去送乘客");
                    iv_position.setVisibility(View.GONE);
                    ll_cancel.setVisibility(View.GONE);
                    view_cancel.setVisibility(View.GONE);
                    ll_help.setVisibility(View.VISIBLE);
                    view_help.setVisibility(View.VISIBLE);
                    Driverlineg(1);
                }
            } else if (p_status.equals("2")) {//确定收取现金，默认的界面
                tv_title.setText("专车");
                iv_position.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                ll_help.setVisibility(View.GONE);
                view_cancel.setVisibility(View.GONE);
                view_help.setVisibility(View.GONE);
                setDefaultMap();
            }
            // The cash-collection row appears only when status is "5".
            if (status.equals("5")) {//已评分
                ll_cash.setVisibility(View.VISIBLE);
            } else {
                ll_cash.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置按钮样式
     *
     * @param styleNum
     */
    public void setButtonStyle(int styleNum) {
        // Each style sets group visibility, the help icon, the main button's background and label,
        // and the arrive button. Labels must match the contains checks in onClick. Unknown numbers
        // change nothing.
        switch (styleNum) {
            case 1://""乘客已上车"、"到达上车点"按钮
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("乘客已上车");
                btn_arrive.setVisibility(View.VISIBLE);
                break;

            case 2://"确定预约"按钮-导航
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
                btn_already.setText("确定预约");
                btn_arrive.setVisibility(View.GONE);
                break;

            case 3://"乘客已送达目的地"按钮
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("乘客已送达目的地");
                btn_arrive.setVisibility(View.GONE);
                // This switches the iv_position navigation to the destination for the rest of the
                // screen's life.
                NAGITION_TYPE = "1"; // 修改导航类型
                break;

            case 4://"完成订单"按钮
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("完成订单");
                btn_arrive.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单提示框
     */
    class CancelOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen only when the broadcast's "id" extra equals this order's id;
            // cancellations of other orders are ignored.
            if (order != null) {
                if (order.getId().equals(intent.getStringExtra("id"))) {
                    Log.e("取消订单的对话框", "aaaaaaaaaaaaaaaaaaaaaaa");
                    finish();
                }
            }
        }
    }

    /**
     * 计算能否跳转到百度导航
     *
     * @return
     */
    public boolean getLatLon() {
        boolean flag;
        // Treats a zero latitude or longitude as no location fix. Example: lat 0 with a non-zero
        // lon returns false and leaves drivlatlon unchanged.
        if (MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {
            drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 算路结果监听
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        /**
         * Only onRoutePlanFailed does anything. It relies on the dialog field having been set by
         * routeplanToNavi before launchNavigator runs.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {

        }

        @Override
        public void onRoutePlanFailed() {
            ToastUtils.showShort("算路失败");
            dialog.cancel();
        }

    }

    private void routeplanToNavi(LatLng latLng) {
        // The loading dialog is cancelled below when the target is too close, or by
        // DemoRoutePlanListener when route planning fails.
        dialog = PublicUtil.createLoadingDialog(this, "导航加载中...");
        dialog.show();
        PlanNode stNode, endNode;
        stNode = PlanNode.withLocation(drivlatlon);
        CoordinateConverter coordinateConverter = new CoordinateConverter();
        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        coordinateConverter.coord(latLng);
        LatLng desLatLng = coordinateConverter.convert();
        endNode = PlanNode.withLocation(desLatLng);
        // Straight-line distance in metres, rounded half-up to two decimals before the 50 m check.
        // Example: 49.996 rounds to 50.00 and navigates, while 49.994 rounds to 49.99 and is
        // rejected.
        double distance = DistanceUtil.getDistance(drivlatlon, desLatLng);
        BigDecimal b = new BigDecimal(distance);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (f1 < 50) {
            ToastUtils.showShort("距离目的地过近，无需导航");
            dialog.cancel();
        } else {
            // BNRoutePlanNode takes longitude before latitude, the reverse of LatLng's order.
            BNRoutePlanNode sNode = new BNRoutePlanNode(stNode.getLocation().longitude, stNode.getLocation().latitude, "", null, 3);
            BNRoutePlanNode eNode = new BNRoutePlanNode(endNode.getLocation().longitude, endNode.getLocation().latitude, "", null, 3);
            if (stNode != null && endNode != null) {
                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);
                BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
            }

        }

    }


    /**
     * Registered in code in onCreate, since ACTION_TIME_TICK can only be received by receivers
     * registered at runtime.
     */
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countDown();
        }
    };
    //////////////////Amap/////////////////////////////////////////////////////////////////

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so user settings such as font scale
        // are replaced by default values before resources are returned.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    /**
     * The callbacks from here down satisfy INaviInfoCallback for the AMap route page opened in
     * onClick and take no action.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    /**
     * Returning null for both custom views leaves the AMap navigation page with its default
     * layout.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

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
    public void onStopSpeaking() {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes the rl_more popup. Returning false leaves the
        // event unconsumed.
        if (rl_more.getVisibility() == View.VISIBLE) {
            rl_more.setVisibility(View.GONE);
        }
        return false;
    }
}
