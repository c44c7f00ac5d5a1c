/*
 * Runs one order's in-trip screen for the driver. It reads the Order passed in the launching
 * intent, draws start and end markers plus a driving route on a Baidu map, and switches button
 * labels, titles and panels by the order's status, p_status and yyStatus strings. Button taps go
 * through onClick, which mostly hands off to RequestBusiness; public methods such as setText,
 * setMetet, setButtonStyle and refreshOrder update the screen. Broadcasts tie it to the rest of
 * the app: location updates move the car marker, meter broadcasts carry a track distance that
 * becomes a meter request, and cancel or show-main broadcasts close the screen. A minute tick
 * refreshes the reservation countdown, and the handler/runable pair schedules an order re-request
 * that must be removed before the end-of-trip request and in onDestroy.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.location.LocationClient;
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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.CompalinMsgAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.ComplaintCancelBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.ListViewForScrollView;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the AMap navigation callback passed to showRouteActivity in onClick; most of those
 * callback methods are left empty.
 */
public class DrivingActivity extends BaseActivity implements View.OnClickListener, INaviInfoCallback {
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String VOID_MODE = "voidMode";
    private Button btn_already, btn_arrive;
    private ImageButton ib_emergency_help;
    private ImageView iv_back, iv_contact, iv_down, iv_position;
    private TextView tv_down, tv_all_money1, tv_all_money2, tv_start_distance, tv_start_money, tv_distance, tv_distance_money,
            tv_all_time, tv_time_money, tv_title, tv_start_place, tv_end_place, tv_money, tv_remark, tv_time, tv_complain, tv_payStatus,
            tv_hint, tv_more, tv_award;
    private LinearLayout ll_down, ll_money, ll_remark, ll_yy_group, ll_btn_group, ll_award, ll_cancel, ll_help, ll_complain;
    private FrameLayout rl_more;
    private View view_cancel, view_help;
    /**
     * Map of mapview, set in initView; setDefaultMap and Driverlineg clear it before they redraw.
     */
    private BaiduMap mBaiduMap = null;
    private CancelOrderReceiver cancelOrderReceiver;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private MeterReceiver meterReceiver;
    private RequestBusiness business;
    private View view;
    /**
     * Read by MyDrivingRouteOverlay to pick the route's terminal icon; it starts true, so the
     * passenger icon is used unless something sets it false.
     */
    boolean showPassengerMarker = true;
    /**
     * Order being shown, taken from the launch intent's "order" extra in onCreate; nearly every
     * handler reads its id and status strings, so it must be set before initView runs.
     */
    public Order order;
    private String mSDCardPath = null;
    private MapView mapview;
    private SharedPreferences sp;
    private PolylineOptions polylineOptions;
    private Polyline mVirtureRoad;
    /**
     * Last driver position copied by getLatLon from MainActivity.instance; written only when both
     * coordinates are non-zero.
     */
    private LatLng drivlatlon;
    private Marker mMoveMarker;
    private InfoWindow mInfoWindow;
    RoutePlanSearch routePlanSearch = null;
    /**
     * Car marker added by currentPoint; kept so the previous one can be removed before a new one
     * is drawn.
     */
    private Marker marker;
    /**
     * Set when the driver taps the drop-off button; after that MeterReceiver sends the final meter
     * request instead of a running one.
     */
    private boolean isEnd = false;
    private Handler handler = new Handler();
    public LocationClient mLocationClient;
    private LocationReceiver locationReceiver;
    /**
     * Re-requests the order from the server; refreshOrder schedules it nine seconds ahead, and it
     * is removed on drop-off, in MeterReceiver's end branch and in onDestroy so it cannot fire
     * afterwards.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            business.requestOrder(order.getId());
        }
    };
    /**
     * Tracks whether the extra-info rows toggled by ll_down are expanded.
     */
    private boolean isShow = false;
    public static Dialog dialog;
    private final static String APP_FOLDER_NAME = "QuJianPinCheDriver";
    /**
     * Picks the navigation target in the iv_position handler: "0" routes toward the order's start
     * point, "1" toward its end; setButtonStyle(3) switches it to "1" once the passenger is
     * aboard.
     */
    private String NAGITION_TYPE = "0";
    private LinearLayout ll_cash;

    /**
     * Complaint reasons loaded by requestComplaintMessage in onCreate and listed in the complaint
     * dialog.
     */
    private List<ComplaintCancelBean> complaintCancelBeanList = new ArrayList<>();
    /**
     * Reason picked in the complaint dialog; stays empty if confirm is tapped without picking one.
     */
    private String message = "";
    private String saymore = "";

    /**
     * Starts a Baidu driving route search between two points given as decimal strings; the result
     * arrives later in routePlanListener. The search runs only when MainActivity already has a
     * non-zero driver position, though the route itself joins the two given points, not the
     * driver.
     */
    private void Driverlineg(String slat, String slon, String elat, String elon) {
        mBaiduMap.clear();
        if (MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {
            // Converts from the COMMON coordinate type to Baidu map coordinates;
            // Double.parseDouble throws NumberFormatException on an empty or non-numeric string.
            LatLng startPt = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(Double.parseDouble(slat), Double.parseDouble(slon))).convert();
            LatLng endPt = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(Double.parseDouble(elat), Double.parseDouble(elon))).convert();
            PlanNode startNode = PlanNode.withLocation(startPt);
            PlanNode endNode = PlanNode.withLocation(endPt);
            //驾车路线规划
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
        }
    }

    /**
     * 获取 司机 到 位置点 的角度。
     *
     * @param fromPoint 开始坐标
     * @param toPoint   位置点
     * @return 坐标角度。
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // Builds a heading in degrees from the slope between the two points, with 0 meaning the
        // target lies due north.
        double slope = getSlope(fromPoint, toPoint);
        // Same longitude gives no finite slope, so the heading is straight north (0) when the
        // target's latitude is larger, otherwise south (180).
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // atan only covers -90 to 90 degrees; latitude change times slope has the sign of the
        // longitude change, so a negative product means the target lies to the west and 180 is
        // added to reach that half-plane.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        // Converts radians to degrees and shifts by -90. Example: slope 1 toward the north-east
        // gives 45 - 90 = -45; slope 1 toward the south-west gives a negative product, so 45 + 180
        // - 90 = 135.
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * 获取斜率,根据 司机到 位置点 的坐标。
     *
     * @param fromPoint 开始坐标
     * @param toPoint   位置点
     * @return 斜率。
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes would divide by zero, so Double.MAX_VALUE is returned as the marker
        // that getAngle checks for.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        // Latitude change over longitude change, e.g. from (30, 120) to (31, 122) the slope is 1 /
        // 2 = 0.5.
        double slope = ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));
        return slope;
    }

    /**
     * Binds the layout's views, sets up the map and route search, and fills every label from order
     * through setText; it reads order right away, so onCreate must set order first.
     */
    private void initView() {
        // Meter panel inflated on its own, not attached to the layout; currentPoint shows it as a
        // map InfoWindow, and onClick recognises taps on it by comparing ids with this view.
        view = View.inflate(DrivingActivity.this, R.layout.item_meter, null);
        view.setOnClickListener(this);
        tv_complain = (TextView) findViewById(R.id.tv_complain);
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

        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_start_place = (TextView) findViewById(R.id.tv_start_place);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_end_place = (TextView) findViewById(R.id.tv_end_place);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        tv_payStatus = (TextView) findViewById(R.id.tv_payStatus);
        tv_down = (TextView) findViewById(R.id.tv_down);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_award = (TextView) findViewById(R.id.tv_award);
        ll_award = (LinearLayout) findViewById(R.id.ll_award);
        ll_btn_group = (LinearLayout) findViewById(R.id.ll_btn_group);
        ll_yy_group = (LinearLayout) findViewById(R.id.ll_yy_group);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        rl_more = (FrameLayout) findViewById(R.id.rl_more);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_position = (ImageView) findViewById(R.id.iv_position);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        view_cancel = findViewById(R.id.view_cancel);
        view_help = findViewById(R.id.view_help);

        mapview = (MapView) findViewById(R.id.mapview);
        mBaiduMap = mapview.getMap();
        // Traffic layer stays on for the whole screen, under the route and markers.
        mBaiduMap.setTrafficEnabled(true);//打开交通流量
        routePlanSearch = RoutePlanSearch.newInstance();
        // Listener must be attached here because the setText call below already starts the first
        // route search through setDefaultMap and Driverlineg.
        routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
        mapview.showZoomControls(false);
        // Centers on the driver position held in MainActivity.instance; setDefaultMap, reached
        // through setText below, then recenters on the order's start point.
        LatLng p = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(p);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(u);

        // Fills the screen from the order as passed in: the empty start and end times keep the
        // track distance query from starting, and "0.00" as tip leaves tv_money without a tip
        // suffix.
        setText(order.getStartPlace(), order.getEndPlace(), order.getPhone(), order.getPeople(), order.getStatus(), order.getMoney(), order.getPayStatus(),
                order.getRemark(), order.getSubscribeTime(), order.getP_status(), order.getYyStatus(), order.getChartered_bus(), "", "", "", "0.00", order.getOthers(),
                "0.00", order.getStartLat(), order.getStartLon(), order.getEndLat(), order.getEndLon());
        btn_already.setOnClickListener(this);
        ib_emergency_help.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        iv_position.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_cash.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
    }

    /**
     * Asks the server to finish this order; onActivityResult calls it when request 1057 returns
     * result 1058.
     */
    public void FinishOrder() {
        business.requestFinishOrder(order.getId());
    }

    /**
     * 倒计时
     */
    public void countDown() {
        // Recomputes the reservation hint; called from setText and on each minute tick. The hint
        // shows only while status is "3" and p_status "0", and orders without a subscribe time
        // hide it.
        if (order.getSubscribeTime().equals("")) {
            tv_hint.setVisibility(View.GONE);
        } else {
            if (order.getStatus().equals("3") && order.getP_status().equals("0")) {
                tv_hint.setVisibility(View.VISIBLE);
                // Subscribe time must match yyyy-MM-dd HH:mm:ss; a parse failure only prints the
                // stack trace and leaves the previous hint text on screen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date curDate = sdf.parse(order.getSubscribeTime());
                    Date date = new Date(System.currentTimeMillis());
                    if (date.before(curDate)) {
                        long time = curDate.getTime() - date.getTime();
                        long resultTime = time / 1000;
                        // Adding one rounds minutes up: 30 seconds left shows 1 minute, and 3570
                        // seconds becomes 60, which falls into the hour branch as 1 hour 0
                        // minutes.
                        long resultTimeMin = resultTime / 60 + 1;
                        if (resultTimeMin < 60 && resultTimeMin > 0) {
                            tv_hint.setText("距预约时间还有：" + resultTimeMin + "分钟");
                        } else {
                            // Splits total minutes into hours and remainder, e.g. 125 minutes
                            // shows 2 hours 5 minutes.
                            long hour = resultTimeMin / 60;
                            long min = resultTimeMin - hour * 60;
                            tv_hint.setText("距预约时间还有：" + hour + "小时" + min + "分钟");
                        }
                    } else {
                        // Reached when the current time is at or after the subscribe time.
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
     * Draws the car marker at MainActivity.instance's position and centers the map there;
     * LocationReceiver calls it on each location broadcast, passing true during the trip so the
     * meter panel also shows above the car as an InfoWindow.
     */
    public void currentPoint(boolean isCenter) {
        //定义Maker坐标点
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.iconfont_car);
        LatLng point = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // Removing the previous marker keeps a single car icon on the map as positions stream in.
        if (marker != null) {
            marker.remove();
        }
        if (isCenter) {
            // The negative y offset places the meter panel above the marker point rather than over
            // it.
            mInfoWindow = new InfoWindow(view, point, -72);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
        //在地图上添加Marker，并显示
        marker = (Marker) mBaiduMap.addOverlay(option);
        // Keeps the car above the route and endpoint overlays.
        marker.setToTop();

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(u);
    }


    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    /**
     * Asks the Baidu trace service for the corrected driving distance of this vehicle between two
     * timestamps and rebroadcasts it on the meter action, so MeterReceiver turns it into a meter
     * request. The entity is the licence stored in prefs; only status 0 forwards a distance,
     * status 2 shows the service message, and other statuses are ignored.
     */
    public void getDistance(String startTime, String endTime) {
        LBSTraceClient client = new LBSTraceClient(getApplicationContext());
        String entityName = sp.getString("licence", "");
        DistanceRequest request = new DistanceRequest();
        // 设置轨迹服务ID
        request.setServiceId(204343);
        // 设置需要纠偏
        request.setProcessed(true);

        // 创建纠偏选项实例
        ProcessOption processOption = new ProcessOption();
        // 设置需要去噪
        processOption.setNeedDenoise(true);
        // 设置需要抽稀
        processOption.setNeedVacuate(true);
        // 设置需要绑路
        processOption.setNeedMapMatch(true);
        // 设置精度过滤
        processOption.setRadiusThreshold(100);
        // 设置交通方式
        processOption.setTransportMode(TransportMode.driving);
        request.setProcessOption(processOption);
        // 设置里程填充方式为驾车
        request.setSupplementMode(SupplementMode.driving);

        OnTrackListener trackListener = new OnTrackListener() {
            // 里程查询回调接口
            @Override
            public void onDistanceCallback(DistanceResponse response) {
                super.onDistanceCallback(response);
                // The distance goes out as a string extra because MeterReceiver reads it with
                // getStringExtra.
                if (response.getStatus() == 0) {
                    Intent intent = new Intent("com.belrerex.driver.meter");
                    intent.putExtra("distance", "" + response.getDistance());
                    sendBroadcast(intent);
                } else if (response.getStatus() == 2) {
                    // The message field is pulled out of the response message, and runOnUiThread
                    // makes sure the toast runs on the main thread whatever thread delivers the
                    // callback.
                    String message = JsonUtil.throughNameGetValue(DrivingActivity.this, response.getMessage(), "message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(message + "，请联系客服");
                        }
                    });

                }
            }
        };

        // 设置entity标识
        request.setEntityName(entityName);

        // Both times are parsed here, so a non-numeric string throws before any query is sent.
        request.setStartTime(Long.parseLong(startTime));

        request.setEndTime(Long.parseLong(endTime));

        // 查询里程
        client.queryDistance(request, trackListener);
    }

    /**
     * Uses the same correction settings as getDistance but queries the history track, and
     * broadcasts its distance on the same meter action, so MeterReceiver handles both alike.
     */
    public void getHistory(String startTime, String endTime) {
        LBSTraceClient client = new LBSTraceClient(getApplicationContext());
        String entityName = sp.getString("licence", "");
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
        // 设置轨迹服务ID
        historyTrackRequest.setServiceId(204343);
        // 设置需要纠偏
        historyTrackRequest.setProcessed(true);

        // 创建纠偏选项实例
        ProcessOption processOption = new ProcessOption();
        // 设置需要去噪
        processOption.setNeedDenoise(true);
        // 设置需要抽稀
        processOption.setNeedVacuate(true);
        // 设置需要绑路
        processOption.setNeedMapMatch(true);
        // 设置精度过滤
        processOption.setRadiusThreshold(100);
        // 设置交通方式
        processOption.setTransportMode(TransportMode.driving);
        historyTrackRequest.setProcessOption(processOption);
        // 设置里程填充方式为驾车
        historyTrackRequest.setSupplementMode(SupplementMode.driving);

        OnTrackListener trackListener = new OnTrackListener() {
            // 历史轨迹回调接口
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                super.onHistoryTrackCallback(response);
                System.out.println("查询历史轨迹回调接口消息 : " + response.getStatus() + " " + response.getTollDistance());
                if (response.getStatus() == 0) {
                    Intent intent = new Intent("com.belrerex.driver.meter");
                    intent.putExtra("distance", response.getDistance() + "");
                    sendBroadcast(intent);
                } else if (response.getStatus() == 2) {
                    final String message = JsonUtil.throughNameGetValue(DrivingActivity.this, response.getMessage(), "message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(message + "，请联系客服");
                        }
                    });
                }
            }
        };

        // 设置entity标识
        historyTrackRequest.setEntityName(entityName);

        // Page comes from the pageIndex field, which starts at 1; with page size 5000 and
        // newest-first order, one call covers at most 5000 points.
        historyTrackRequest.setPageIndex(pageIndex);

        // 设置分页大小
        historyTrackRequest.setPageSize(5000);

        // 设置查询开始时间
        historyTrackRequest.setStartTime(Long.parseLong(startTime));

        // 设置查询结束时间
        historyTrackRequest.setEndTime(Long.parseLong(endTime));

        // 设置排序方式
        historyTrackRequest.setSortType(SortType.desc);

        // 查询历史轨迹
        client.queryHistoryTrack(historyTrackRequest, trackListener);
    }

    int pageIndex = 1;
    List<LatLng> latLngList = new ArrayList<>();

    /**
     * Copies MainActivity's current position into drivlatlon and reports whether one was
     * available; a zero latitude or longitude counts as no fix yet.
     */
    public boolean getLatLon() {
        boolean getlatlon = false;
        if (MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {
            drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            getlatlon = true;
        } else {
            getlatlon = false;
        }
        return getlatlon;
    }

    @Override
    public Resources getResources() {// 始终使用默认配置，字体大小不随系统设置变化
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();// 设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Matches exact request and result code pairs; any other pair, including a cancelled screen,
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1057 && resultCode == 1058) {
            FinishOrder();
        } else if (requestCode == 1063 && resultCode == 1064) {
            // Request 1063 with result 1064 only checks that a driver fix exists and warns when it
            // does not.
            Log.e("xzw", "内嵌导航啊2+++++++++++++++++++++++++++++++++++++++");
            boolean isok = getLatLon();
            if (!isok) {
                ToastUtils.showShort("正在获取定位中，请稍后重试");
            }
        } else if (requestCode == 1066 && resultCode == 1067) {
            // Return from ChangeConfirmDialog, started by ll_cash with request code 1066; sends
            // the express-bus charge request with an empty second argument.
            business.requestExpressBusCharge(order.getId(), "");
        } else if (requestCode == 1063 && resultCode == 1065) {//手机高德是否安装
            // Runs only when the AMap app package is installed; the target is the pickup point
            // before boarding (p_status "0") and the drop-off point after (p_status "1"), and any
            // other p_status does nothing.
            if (PublicUtil.isInstallByRead("com.autonavi.minimap")) {
                if (order.getP_status().equals("0")) {
                    PublicUtil.goToNaviActivity(this, this.getPackageName(), null,
                            order.getStartLat(), order.getStartLon(), "0", "2");
                } else if (order.getP_status().equals("1")) {
                    PublicUtil.goToNaviActivity(this, this.getPackageName(), null,
                            order.getEndLat(), order.getEndLon(), "0", "2");
                }
            } else {
                ToastUtils.showShort("您的手机中未发现高德地图");
            }
        }
    }

    @Override
    public void onArriveDestination(boolean arg0) {

    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onCalculateRouteFailure(int arg0) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] arg0) {
    }

    @Override
    public void onClick(View v) {
        // Every tap builds one intent with REORDER_TO_FRONT, so an already running target activity
        // is brought forward instead of stacked again.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Meter-panel taps are matched before the switch because that view lives outside the
        // activity layout.
        if (v.getId() == view.getId()) {
            intent.setClass(DrivingActivity.this, MeterInfoActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_already:
                    // The action is read back from the button's current label as set by
                    // setButtonStyle; changing those texts there changes which branch runs here.
                    if (btn_already.getText().toString().contains("确定预约")) {
                        business.requestChangeYYStatus(order.getId());
                    } else if (btn_already.getText().toString().contains("乘客已上车")) {
                        try {
                            business.requestCatchGuest(order.getId(), order.getVoice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (btn_already.getText().toString().contains("乘客已送达目的地")) {
                        // Marks the trip as ended and stops the pending poll before re-requesting
                        // the order, so the next meter broadcast takes MeterReceiver's end branch.
                        isEnd = true;
                        handler.removeCallbacks(runable);
                        business.requestOrder(order.getId());
                    } else if (btn_already.getText().toString().contains("完成订单")) {
                        finish();
                    }
                    break;
                case R.id.ll_cancel:
                    intent.setClass(DrivingActivity.this, CancelOrderActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    break;
                case R.id.ib_emergency_help:
                    intent.setClass(DrivingActivity.this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;
                case R.id.iv_position:
                    // Converts the driver position from Baidu to AMap coordinates for the
                    // navigation page; order coordinates are passed as stored.
                    LatLng latLng = TransBaiduGaodePoint.baidu_to_gaode(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon));
                    com.amap.api.maps.model.LatLng startTo = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
                    // Before pickup the route ends at the order's start point; after
                    // setButtonStyle(3) it ends at the order's end point.
                    if (NAGITION_TYPE.equals("0")) {
                        com.amap.api.maps.model.LatLng endTo = new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));
                        Poi st = new Poi(order.getStartPlace(), startTo, "");
                        Poi ed = new Poi(order.getEndPlace(), endTo, "");

                        AmapNaviParams params = new AmapNaviParams(st, null, ed, AmapNaviType.DRIVER, AmapPageType.NAVI);
                        params.setUseInnerVoice(true);
                        // Passing this registers the activity as the navigation page's callback.
                        AmapNaviPage.getInstance().showRouteActivity(cnt, params, this);
                    } else if (NAGITION_TYPE.equals("1")) {
                        com.amap.api.maps.model.LatLng endTo = new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
                        Poi st = new Poi(order.getStartPlace(), startTo, "");
                        Poi ed = new Poi(order.getEndPlace(), endTo, "");

                        AmapNaviParams params = new AmapNaviParams(st, null, ed, AmapNaviType.DRIVER, AmapPageType.NAVI);
                        params.setUseInnerVoice(true);
                        AmapNaviPage.getInstance().showRouteActivity(cnt, params, this);
                    }
                    break;
                case R.id.iv_contact:
                    // Completed ("6") and cancelled ("0" or "-1") orders block contacting the
                    // passenger with a toast and return early, which also skips the more-menu
                    // check at the end.
                    if (order.getStatus().equals("6")) {
                        ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
                        return;
                    } else if (order.getStatus().equals("0")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    } else if (order.getStatus().equals("-1")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    } else {
                        intent.setClass(DrivingActivity.this, ContactActivity.class);
                        intent.putExtra("order", order);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_remark:
                    intent.setAction(Intent.ACTION_DIAL);
                    // Dials the text after "tel:" in the remark; without a tel: part the dial
                    // screen opens with no number. setText attaches this listener only when the
                    // remark contains tel:.
                    if (order.getRemark().contains("tel:")) {
                        intent.setData(Uri.parse("tel:" + order.getRemark().
                                split("tel:", -1)[1]));
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_down:
                    // Expands or collapses the extra info; optional rows appear only with content:
                    // a non-empty remark, a set subscribe time, or an H_id other than "0.00".
                    if (!isShow) {
                        isShow = true;
                        iv_down.setBackgroundResource(R.drawable.iconfont_up_one);
                        tv_down.setText("隐藏更多信息");
                        ll_money.setVisibility(View.VISIBLE);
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
                        ll_remark.setVisibility(View.GONE);
                        ll_yy_group.setVisibility(View.GONE);
                        ll_award.setVisibility(View.GONE);
                    }
                    break;
                case R.id.ll_cash:
                    intent.setClass(DrivingActivity.this, ChangeConfirmDialog.class);
                    // Result returns to onActivityResult as request code 1066.
                    startActivityForResult(intent, 1066);
                    break;
                case R.id.btn_arrive:
                    try {
                        business.requestArrive(order.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_complain:
                    // Builds a non-cancelable dialog listing the complaint reasons loaded in
                    // onCreate plus a free-text field; confirm sends the picked reason and the
                    // trimmed text, then closes.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View complainView = LayoutInflater.from(this).inflate(R.layout.item_dialog_complain_msg, null);
                    builder.setView(complainView);
                    builder.setCancelable(false);
                    final View contentViewCashNow = complainView;
                    final ListViewForScrollView listView = (ListViewForScrollView) contentViewCashNow.findViewById(R.id.lv_msg);
                    final CompalinMsgAdapter adapter = new CompalinMsgAdapter(DrivingActivity.this, complaintCancelBeanList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    final EditText messageEdit = (EditText) contentViewCashNow.findViewById(R.id.editext_msg);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapter.changeState(position);
                            // Only the last tapped reason is kept; message is a field, so a reason
                            // picked in an earlier dialog carries over if none is picked this
                            // time.
                            message = complaintCancelBeanList.get(position).getMess();
                        }
                    });
                    // The dialog is shown and kept before the buttons are wired, so their handlers
                    // can dismiss this exact instance.
                    final AlertDialog complainDialog = builder.show();
                    Button btn_confirm = (Button) complainView.findViewById(R.id.btn_content_confirm);
                    Button btn_cancel = (Button) complainView.findViewById(R.id.btn_content_cancel);
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            business.requestDriverComplainte(DrivingActivity.this, order.getId(), message, messageEdit.getText().toString().trim());
                            complainDialog.dismiss();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complainDialog.dismiss();
                        }
                    });
                    break;
                case R.id.ll_help:
                    intent.setClass(DrivingActivity.this, HelpActivity.class);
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
            }
            // Any tap other than tv_more closes the more-menu, so it behaves like a popup.
            if (rl_more.getVisibility() == View.VISIBLE) {
                if (v.getId() != R.id.tv_more) {
                    rl_more.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_driving);
        // order and sp must be ready before initView, which reads order at once.
        order = (Order) getIntent().getSerializableExtra("order");
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        initView();
        ll_complain.setVisibility(View.GONE);
        business = new RequestBusiness(this);
        // Requests fresh order data and the complaint reasons, which fill complaintCancelBeanList
        // in place for the complaint dialog.
        business.requestOrder(order.getId());
        business.requestComplaintMessage(DrivingActivity.this, complaintCancelBeanList);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter("com.belrerex.driver.showmain");
        // App broadcasts register through PublicUtil.registerAppReceiver, while the system time
        // tick below uses registerReceiver directly; onDestroy unregisters all five receivers.
        PublicUtil.registerAppReceiver(this, showMainActivityReceiver, filter);
        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter filter1 = new IntentFilter("com.belrerex.driver.cancelorder");
        PublicUtil.registerAppReceiver(this, cancelOrderReceiver, filter1);
        meterReceiver = new MeterReceiver();
        IntentFilter filter2 = new IntentFilter("com.belrerex.driver.meter");

        PublicUtil.registerAppReceiver(this, meterReceiver, filter2);
        locationReceiver = new LocationReceiver();
        IntentFilter locationFilter = new IntentFilter("com.belrerex.driver.location");
        PublicUtil.registerAppReceiver(this, locationReceiver, locationFilter);
        //注册receiver
        IntentFilter mIntentFilter = new IntentFilter();
        // ACTION_TIME_TICK fires once a minute and only reaches receivers registered in code,
        // which is why it is added here rather than in the manifest.
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeReceiver, mIntentFilter);

        // Hides the cash entry if the server reports iscash 0.
        requestIsCash();
    }

    /**
     * TIME_TICK 每分钟更新一次倒计时
     */
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countDown();
        }
    };

    @Override
    protected void onDestroy() {
        // Tells other screens to refresh their order list whenever this screen closes.
        sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
        mBaiduMap.clear();
        // Removing the pending poll first keeps runable from calling business after the activity
        // is gone.
        handler.removeCallbacks(runable);
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(cancelOrderReceiver);
        unregisterReceiver(locationReceiver);
        unregisterReceiver(meterReceiver);
        unregisterReceiver(mTimeReceiver);
        // Releases the route search and the map view after the receivers are gone.
        routePlanSearch.destroy();
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onExitPage(int arg0) {
    }

    @Override
    public void onGetNavigationText(String arg0) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReCalculateRoute(int arg0) {
    }


    @Override
    protected void onResume() {
        // Sets MainActivity's static isShow flag each time this screen comes forward.
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onStopSpeaking() {
    }

    @Override
    public void onStrategyChanged(int arg0) {
    }

    /**
     * Touches not consumed by child views close the more-menu; returning false leaves the event
     * unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rl_more.getVisibility() == View.VISIBLE) {
            rl_more.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Closes the screen when a cancel broadcast names this order's id; a missing id extra never
     * matches.
     */
    class CancelOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (order != null) {
                if (order.getId().equals(intent.getStringExtra("id"))) {
                    DrivingActivity.this.finish();
                }
            }
        }

    }

    /**
     * Closes the screen only for type 1; a missing type defaults to 0 and is ignored.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                DrivingActivity.this.finish();
            }
        }
    }

    /**
     * Redraws the car marker on each location broadcast unless the order's status is "0"; before
     * pickup only the marker is drawn, during the trip the meter panel shows too, and p_status "2"
     * draws nothing.
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DrivingActivity.this.order.getStatus().equals("0")) {
                if (DrivingActivity.this.order.getP_status().equals("0")) {
                    currentPoint(false);
                } else if (order.getP_status().equals("1")) {
                    currentPoint(true);
                }
            }

        }
    }

    /**
     * Forwards each broadcast distance to the server: requestMeter while the trip runs, and after
     * drop-off it stops the poll and sends requestMeterEnd with the whole order. The "" + prefix
     * turns a missing extra into the text "null" rather than a null reference.
     */
    class MeterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isEnd) {
                business.requestMeter("" + intent.getStringExtra("distance"), order.getId());
            } else {
                handler.removeCallbacks(runable);
                business.requestMeterEnd("" + intent.getStringExtra("distance"), order);
            }

        }
    }

    /**
     * Schedules one order re-request nine seconds ahead; runable does not reschedule itself, so
     * polling continues only while refreshOrder keeps being called, and each call adds another
     * pending run.
     */
    public void refreshOrder() {
        handler.postDelayed(runable, 1000 * 9);
    }

    /**
     * Asks the server whether the cash entry applies to this driver, sending Basic auth built from
     * the stored phone and password plus the id and token from prefs. Network errors are ignored,
     * so ll_cash keeps the visibility setText gave it.
     */
    public void requestIsCash() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // NO_WRAP keeps the encoded value on one line, as an HTTP header value needs.
        String base64 = Base64.encodeToString(
                (sp.getString("phone", "") + ":" + sp.getString("password", "")).getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
                .addHeader("Authorization", "Basic " + base64)
                .addParams("sed_id", sp.getString("id", ""))
                .addParams("token", sp.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only ret 200 counts as success; otherwise a non-empty msg is shown
                            // as a toast.
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                JSONObject msgObject = jsonObject.optJSONObject("data");
                                int iscash = msgObject.optInt("iscash");
                                // iscash 0 hides the cash entry; any other value leaves it as
                                // setText set it, which is visible only for status "5".
                                if (iscash == 0)
                                    ll_cash.setVisibility(View.GONE);
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg))
                                    ToastUtils.showShort(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //设置按钮状态
    public void setButtonStyle(int type) {
        // Maps a trip phase to the main button's label and colour and the visibility of the arrive
        // and help buttons; any value outside 1 to 4 changes nothing. onClick matches on the
        // labels written here.
        switch (type) {
            case 1://已接单----"乘客已上车”状态
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("乘客已上车(开始计价)");
                btn_arrive.setVisibility(View.VISIBLE);
                break;
            case 2://预约中----“确定预约”状态
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
                btn_already.setText("确定预约");
                btn_arrive.setVisibility(View.GONE);
                break;
            case 3://出发中---”乘客已送达目的地“状态
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_arrive.setVisibility(View.GONE);
                btn_already.setText("乘客已送达目的地(结束计价)");
                // From here on the navigate button routes to the order's end point.
                NAGITION_TYPE = "1";
                break;
            case 4://出发中---“完成订单”状态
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
     * 设置起终点地图
     *
     * @param slat 起点纬度
     * @param slon 起点经度
     * @param elat 终点纬度
     * @param elon 终点经度
     */
    public void setDefaultMap(String slat, String slon, String elat, String elon) {
        // Starts from an empty map on each call, so repeated setText calls do not stack markers.
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.
                fromResource(R.drawable.iconfont_s);
        // Coordinates arrive as strings; an empty or malformed value throws NumberFormatException.
        LatLng latLng = new LatLng(Double.parseDouble(slat),
                Double.parseDouble(slon));
        LatLng point = new LatLng(latLng.latitude, latLng.longitude);
        //转换为百度坐标
        point = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(point)
                .convert();
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.
                fromResource(R.drawable.iconfont_e);
        LatLng latLng1 = new LatLng(Double.parseDouble(elat),
                Double.parseDouble(elon));
        LatLng point1 = new LatLng(latLng1.latitude, latLng1.longitude);
        //转换为百度坐标
        point1 = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(point1)
                .convert();
        MarkerOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1);
        mBaiduMap.addOverlay(option1);
        // Centers the map on the converted start point.
        MapStatusUpdate u = MapStatusUpdateFactory.
                newMapStatus(new MapStatus.Builder().
                        target(point).
                        build());

        if (mBaiduMap != null && u != null) {
            mBaiduMap.setMapStatus(u);
        }
        // Route drawing is asynchronous; routePlanListener draws and zooms the result.
        Driverlineg(slat, slon, elat, elon);

    }

    /**
     * 设置计价器的值
     *
     * @param allMoney1     总价格
     * @param allMoney2     总价格2
     * @param startDistance 起步里程
     * @param startMoney    起步里程费
     * @param distance      里程
     * @param distanceMoney 里程费
     * @param allTime       时长
     * @param timeMoney     时长费
     */
    public void setMetet(String allMoney1, String allMoney2, String startDistance, String startMoney, String distance, String distanceMoney, String allTime, String timeMoney) {
        // Values are shown as given; distances are labelled in kilometres, time in minutes and
        // fees in yuan.
        tv_all_money1.setText(allMoney1);
        tv_all_money2.setText(allMoney2);
        tv_start_distance.setText("（" + startDistance + "公里）");
        tv_start_money.setText(startMoney + "元");
        tv_distance.setText("（" + distance + "公里）");
        tv_distance_money.setText(distanceMoney + "元");
        tv_all_time.setText("（" + allTime + "分钟）");
        tv_time_money.setText(timeMoney + "元");
    }

    /**
     * 设置订单状态
     *
     * @param start_place   起点
     * @param end_place     终点
     * @param phone         电话
     * @param people        联系人
     * @param status        订单状态
     * @param money         车费
     * @param pay_status    支付状态
     * @param remark        备注
     * @param time          预约用车时间
     * @param p_status      行程状态
     * @param yy_status     预约状态
     * @param chartered_bus 包车
     * @param end_time      里程查询结束时间
     * @param start_time    里程查询开始时间
     * @param cost_desc     费用描述
     * @param small_charge  小费
     * @param others        其他
     * @param award         奖励
     * @param start_lat     起点纬度
     * @param start_lng     起点经度
     * @param over_lat      终点纬度
     * @param over_lng      终点经度
     */
    public void setText(String start_place, String end_place, String phone, String people, String status, String money, String pay_status,
                        String remark, String time, String p_status, String yy_status, String chartered_bus, String end_time,
                        String start_time, String cost_desc, String small_charge, String others, String award,
                        String start_lat, String start_lng, String over_lat, String over_lng) {
        // Redraws the map first, so each call replaces markers and route even when the coordinates
        // did not change.
        setDefaultMap(start_lat, start_lng, over_lat, over_lng);
        tv_start_place.setText(start_place);
        tv_end_place.setText(end_place);
        tv_payStatus.setText(pay_status);
        tv_award.setText(award + "元");
        // The tip is appended only when small_charge differs from the exact string "0.00"; e.g.
        // money 25.00 with tip 3.00 shows both at size 14, while no tip shows 25.00元 alone at size
        // 18.
        tv_money.setText(money + "元" + (small_charge.equals("0.00") ? "" : "（小费" + small_charge + "元）"));
        if (small_charge.equals("0.00")) {
            tv_money.setTextSize(18);
        } else {
            tv_money.setTextSize(14);
        }
        countDown();
        // Text before "tel:" is shown with the number in brackets, and only then does ll_remark
        // become clickable to dial it; e.g. "call me tel:123" shows "call me (123)".
        if (remark.contains("tel:")) {
            String[] remarks = remark.split("tel:", -1);
            tv_remark.setText(remarks[0] + "(" + remarks[1] + ")");
            ll_remark.setOnClickListener(this);
        }
        tv_time.setText(time);
        // Before pickup, no subscribe time or a confirmed reservation (yy_status "1") gives style
        // 1, while an unconfirmed one (yy_status "0") gives style 2.
        if (p_status.equals("0")) {
            if (time.equals("")) {
                setButtonStyle(1);
            } else {
                if (yy_status.equals("0")) {
                    setButtonStyle(2);
                } else if (yy_status.equals("1")) {
                    setButtonStyle(1);
                }
            }
        } else if (p_status.equals("1")) {
            // Passenger aboard: style 3, and the distance query runs only when both query times
            // are non-empty.
            setButtonStyle(3);
            if (!end_time.equals("") && !start_time.equals("")) {
                getDistance(start_time, end_time);
            }
        } else if (p_status.equals("2")) {
            // Style 4 is chosen only if the button still shows the drop-off label from style 3,
            // i.e. this screen saw the trip in progress; opening an already finished trip hides
            // the buttons instead.
            if (btn_already.getText().toString().contains("乘客已送达目的地")) {
                setButtonStyle(4);
            } else {
                ll_btn_group.setVisibility(View.GONE);
                ib_emergency_help.setVisibility(View.GONE);
            }

        }
        // Cancelled orders ("0" or "-1") hide every action and use the order type as the title.
        if (status.equals("0") || status.equals("-1")) {
            tv_title.setText(order.getO_type());
            iv_position.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            view_cancel.setVisibility(View.GONE);
            view_help.setVisibility(View.GONE);
            ll_btn_group.setVisibility(View.GONE);
            tv_complain.setText("投诉并取消");
        } else {
            if (p_status.equals("0")) {
                // Comparing the title means these views are reset only when the phase changes, not
                // on every refresh.
                if (!tv_title.getText().toString().equals("去接乘客")) {
                    tv_title.setText("去接乘客");
                    iv_position.setVisibility(View.VISIBLE);
                    ll_cancel.setVisibility(View.VISIBLE);
                    view_cancel.setVisibility(View.VISIBLE);
                    ll_help.setVisibility(View.GONE);
                    view_help.setVisibility(View.GONE);
                    tv_complain.setText("投诉并取消");
                }
            } else if (p_status.equals("1")) {
                if (!tv_title.getText().toString().equals("去送乘客")) {
                    tv_title.setText("去送乘客");
                    iv_position.setVisibility(View.VISIBLE);
                    ll_cancel.setVisibility(View.GONE);
                    view_cancel.setVisibility(View.GONE);
                    ll_help.setVisibility(View.VISIBLE);
                    view_help.setVisibility(View.VISIBLE);
                    tv_complain.setText("投诉");
                }
            } else if (p_status.equals("2")) {
                tv_title.setText(order.getO_type());
                iv_position.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                ll_help.setVisibility(View.GONE);
                view_cancel.setVisibility(View.GONE);
                view_help.setVisibility(View.GONE);
                tv_complain.setText("投诉");
            }
            // Cash entry is offered only for status "5"; requestIsCash may hide it again.
            if (status.equals("5")) {
                ll_cash.setVisibility(View.VISIBLE);
            } else {
                ll_cash.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only driving results are handled; the other route types arrive in empty methods.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Any error shows a not-found toast; a null result or an ambiguous address then
            // returns, and other errors fall through and draw nothing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("抱歉，未找到结果");
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Draws only the first returned route line.
                overlay.setData(result.getRouteLines().get(0));
                System.out.println(result.getRouteLines().get(0).getDistance());
                System.out.println(result.getRouteLines().get(0).getDuration());
                overlay.addToMap();

                // Fits the map to the route now and once more two seconds later on the main thread
                // through the captured overlay.
                overlay.zoomToSpan();
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.zoomToSpan();
                    }
                }, 2000);
                // The overlay's marker-click listener is removed right after drawing, so route
                // markers do not react to taps.
                mBaiduMap.removeMarkerClickListener(overlay);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    /**
     * Styles the route: a fixed blue line, iconfont_s as the start icon in both branches, and
     * iconfont_passenger as the terminal icon while showPassengerMarker is true, else iconfont_e.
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
            if (showPassengerMarker) {
                return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showPassengerMarker) {
                return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_passenger);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        }

    }
}
