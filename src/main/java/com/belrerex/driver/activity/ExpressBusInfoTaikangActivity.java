/*
 * Shows a single ride order to the driver as a map plus order details, and moves the order through
 * pickup, trip and finish. Order data comes from the launching intent or saved state. The order is
 * refreshed through RequestBusiness, and setText repaints the labels, buttons and map to match the
 * order's status and p_status. Broadcast receivers carry location updates, meter distances,
 * cancellations and minute ticks into the same shared order and map state. The main button's
 * current label decides which server request a tap sends, so setButtonStyle and onClick must agree
 * on the label texts.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.MyAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpressBusInfoTaikangActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Folder name created under external storage by initDirs.
     */
    private static final String APP_FOLDER_NAME = "QuJianPinCheDriver";
    /**
     * Each receiver field is created and registered in onCreate and unregistered in onDestroy, so
     * it must stay non-null for the activity's whole life.
     */
    private CancelOrderReceiver cancelOrderReceiver;
    /**
     * The single car marker on the map; currentPoint removes the previous one before adding a new
     * one, so at most one car icon is shown.
     */
    private Marker marker;
    /**
     * Meter panel inflated on its own rather than from the content layout; it is only shown inside
     * the map info window by currentPoint, and tapping it opens MeterInfoActivity.
     */
    private View view;
    private MapView mapview;
    private BaiduMap baidumap;
    private Button btn_already,  btn_arrive;
    private ImageButton ib_emergency_help;
    private ImageView iv_back, iv_contact , iv_down,iv_position;
    private TextView tv_hint, tv_title, tv_start_place, tv_end_place, tv_people, tv_money, tv_remark, tv_time, tv_payStatus, tv_down, tv_more,tv_server_money,tv_all_money1,tv_all_money2,tv_start_distance,tv_start_money,tv_distance,tv_distance_money,tv_all_time,tv_time_money,tv_alldistance,tv_award;
    private LinearLayout ll_btn_group,ll_yy_group,ll_money,ll_server_money,ll_people,ll_remark,ll_down,ll_cash,ll_cancel,ll_complain,ll_help,ll_award;
    private FrameLayout rl_more;
    private View view_cancel,view_help;
    private ShowMainActivityReceiver showMainActivityReceiver;
    /**
     * Whether the extra detail rows under ll_down are expanded; flipped on each ll_down tap.
     */
    private boolean isShow = false;


    private MeterReceiver meterReceiver;
    private SharedPreferences sp;
    private LocationReceiver locationReceiver;

    /**
     * Current order shown on screen; read by nearly every method and receiver, so onCreate must
     * set it before initView runs.
     */
    public TaikangOrder order;
    private InfoWindow mInfoWindow;
    private RequestBusiness business;
    /**
     * Driver position stored by getLatLon; the route and marker code build their own local LatLng
     * instead of reading this field.
     */
    private LatLng drivlatlon = null;
    private CustomPopWindow mListPopWindow;
    /**
     * Loading dialog shown while the end-of-trip request runs; it is static, so it outlives this
     * activity instance.
     */
    public static Dialog dialog;
    /**
     * Set by Driverlineg before each route search and read by MyDrivingRouteOverlay to pick the
     * terminal icon: true for the pickup leg, false for the drop-off leg.
     */
    boolean isToStart = true;
    // 定义一个变量记录文件夹地址
    private String mSDCardPath = null;
    /**
     * Created in initView with routeListener attached, and destroyed in onDestroy.
     */
    RoutePlanSearch routeSearch = null;



    /**
     * Once true, MeterReceiver sends the final meter request instead of a running one; set when
     * the driver taps the end-of-trip label.
     */
    private boolean isEnd = false;
    private Handler handler = new Handler();
    /**
     * One delayed order refresh; handler.removeCallbacks(runable) in the end-trip flow,
     * MeterReceiver and onDestroy cancels a pending run.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            business.requestOrder(order.getId());
        }
    };
    /**
     * Schedules a single order request 9000 ms from now; it does not repeat on its own, so each
     * further refresh needs another call.
     */
    public void refreshOrder(){
        handler.postDelayed(runable, 9000);
    }


    /** 路线规划类 */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        // Runs after routeSearch.drivingSearch from Driverlineg finishes.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR){

            }
            // An ambiguous start, end or via-point address draws nothing.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                Log.e("-------result.error---",""+result.error);
                // Draws only the first returned route line and zooms the map to fit it.
                MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                // Zooms to the route a second time 2000 ms later, so the final camera fits the
                // route after the map has had time to apply the first zoom.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        overlay.zoomToSpan();
                    }
                }, 2000);
                // The overlay is registered as marker-click listener and then removed straight
                // away, so route markers do not respond to taps after drawing.
                baidumap.removeMarkerClickListener(overlay);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

    };

    /**
     * Route overlay with a fixed blue line colour and icons chosen from isToStart.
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

            // Both branches return the same start icon, so the start marker looks the same on
            // either leg.
            return isToStart ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s)
                    : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // Pickup leg ends at the passenger icon; the drop-off leg ends at the end-point icon.
            return isToStart ?BitmapDescriptorFactory.fromResource(R.drawable.iconfont_passenger)
                    : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        }
    }

    /**
     * Asks the trace service for the driven distance of this vehicle between two times and hands
     * the result to MeterReceiver. The times are numeric strings parsed with Long.parseLong, so a
     * non-numeric value throws NumberFormatException before any request is sent. setText passes
     * lviCash as startTime and nCash as endTime.
     */
    public void getDistance(String startTime, String endTime) {
        LBSTraceClient client = new LBSTraceClient(getApplicationContext());

        // The track entity is named by the stored licence value; an empty result queries an entity
        // with an empty name.
        String entityName = sp.getString("licence", "");



        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
        OnTrackListener trackListener = new OnTrackListener() {

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                super.onHistoryTrackCallback(response);
                System.out.println("查询历史轨迹回调接口消息 : " + response.getStatus()+ " "+response.getTollDistance());
                // Status 0 is success: the distance goes out as a meter broadcast, which this
                // activity's own MeterReceiver picks up and forwards to the server.
                if (response.getStatus() == 0) {

                    Intent intentMeter = new Intent("com.belrerex.driver.meter");//广播事件
                    intentMeter.putExtra("distance", "" + response.getDistance());
                    sendBroadcast(intentMeter);
                } else if(response.getStatus() == 2){
                    final String messageText = JsonUtil.throughNameGetValue(ExpressBusInfoTaikangActivity.this, response.getMessage(), "message");
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          ToastUtils.showShort(messageText + "起始和结束的时间在24小时之内，请联系客服");
                                      }
                                  }
                    );
                }
            }

        };
        historyTrackRequest.setEntityName(entityName);
        // Sorted newest first, with denoising, thinning and road matching within a 100 radius
        // threshold for a driving vehicle, so the distance follows roads rather than raw GPS
        // jumps.
        historyTrackRequest.setSortType(SortType.desc);
        historyTrackRequest.setStartTime(Long.parseLong(startTime));
        historyTrackRequest.setServiceId(204343L);
        historyTrackRequest.setEndTime(Long.parseLong(endTime));

        historyTrackRequest.setProcessed(true);

        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.driving);

        historyTrackRequest.setProcessOption(processOption);
        // Gaps in the track are filled assuming driving.
        historyTrackRequest.setSupplementMode(SupplementMode.driving);

        client.queryHistoryTrack(historyTrackRequest, trackListener);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_express_bus_taikang);
        // Saved state wins over the intent, so after a restart the order saved in
        // onSaveInstanceState is used rather than the possibly older launch extra.
        if (savedInstanceState != null){
            order = (TaikangOrder) savedInstanceState.getSerializable("order");
        } else {
            order = (TaikangOrder) getIntent().getSerializableExtra("order");
        }
        // Clears the order type, so titles built from getO_type show an empty type until the order
        // is replaced.
        order.setO_type("");
        sp = getSharedPreferences("user", MODE_PRIVATE);
        initView();
        business = new RequestBusiness(this);
        // Fetches the latest order from the server once the screen is built; the reply is expected
        // to repaint through setText.
        business.requestOrder(order.getId());

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        PublicUtil.registerAppReceiver(this, showMainActivityReceiver, showMainActivityFilter);

        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter cancelOrderFilter = new IntentFilter("com.belrerex.driver.cancelorder");
        PublicUtil.registerAppReceiver(this, cancelOrderReceiver, cancelOrderFilter);
        meterReceiver = new MeterReceiver();
        IntentFilter meterFilter = new IntentFilter("com.belrerex.driver.meter");
        PublicUtil.registerAppReceiver(this, meterReceiver, meterFilter);
        locationReceiver = new LocationReceiver();
        IntentFilter locationFilter = new IntentFilter("com.belrerex.driver.location");
        PublicUtil.registerAppReceiver(this, locationReceiver, locationFilter);
        // ACTION_TIME_TICK fires each minute and is only delivered to receivers registered in
        // code, which is why this one is registered here and not in the manifest.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    }

    /**
     * Binds every widget, sets up the map and route search, and paints the order once with
     * placeholder money values.
     */
    private void initView(){
        // The meter panel's text views come from this separate view, not from the activity layout.
        view = View.inflate(this, R.layout.item_meter, null);
        view.setOnClickListener(this);
        tv_all_money1 = (TextView) view.findViewById(R.id.tv_all_money1);
        tv_all_money2 = (TextView) view.findViewById(R.id.tv_all_money2);
        tv_start_distance = (TextView) view.findViewById(R.id.tv_start_distance);
        tv_start_money = (TextView) view.findViewById(R.id.tv_start_money);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_distance_money = (TextView) view.findViewById(R.id.tv_distance_money);
        tv_all_time =  (TextView) view.findViewById(R.id.tv_all_time);
        tv_time_money = (TextView) view.findViewById(R.id.tv_time_money);
        btn_already = (Button) findViewById(R.id.btn_already);
        ib_emergency_help = (ImageButton) findViewById(R.id.ib_emergency_help);
        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_start_place = (TextView) findViewById(R.id.tv_start_place);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_end_place = (TextView) findViewById(R.id.tv_end_place);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_server_money = (TextView) findViewById(R.id.tv_server_money);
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
        ll_server_money = (LinearLayout) findViewById(R.id.ll_server_money);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        rl_more = (FrameLayout) findViewById(R.id.rl_more);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_position = (ImageView) findViewById(R.id.iv_position);
        view_cancel = findViewById(R.id.view_cancel);
        view_help = findViewById(R.id.view_help);

        mapview = (MapView) findViewById(R.id.mapview);
        tv_alldistance = (TextView) findViewById(R.id.tv_alldistance);
        baidumap = mapview.getMap();
        baidumap.setTrafficEnabled(true);
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(routeListener);
        mapview.showZoomControls(false);
        // Centers the map on the driver; MainActivity.instance must already exist here, since it
        // is read without a null check.
        LatLng drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(drivlatlon).build());
        baidumap.setMapStatus(update);
        // First paint uses empty nCash and lviCash, so no distance query runs yet, and "0.00" for
        // tip, award and server money, so no tip text appears.
        setText(order.getStartPlace(),order.getEndPlace(),order.getPhone(),order.getPeople(),order.getStatus(),order.getMoney(),order.getPayStatus(),order.getRemark(),order.getSubscribeTime(),order.getP_status(),order.getYyStatus(),order.getChartered_bus(),"","","","0.00",order.getOthers(),"0.00","0.00");
        btn_already.setOnClickListener(this);
        ib_emergency_help.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_contact.setOnClickListener(this);
        ll_cash.setOnClickListener(this);
        iv_position.setOnClickListener(this);

        tv_more.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        MainActivity.isShow = true;
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Taps on the meter panel inside the info window land here, because the panel uses this
        // activity as its click listener.
        if (v.getId() == view.getId()){
            intent.setClass(ExpressBusInfoTaikangActivity.this, MeterInfoActivity.class);
            intent.putExtra("order" ,order);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_already:
                    // The action is chosen by the label text that setButtonStyle last wrote: case
                    // 2 confirms the booking.
                    if (btn_already.getText().toString().contains("确定预约")) {
                        business.requestChangeYYStatus(order.getId());
                    } else if (btn_already.getText().toString().contains("乘客已上车")) {
                        try {
                            business.requestCatchGuest(order.getId(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Driverlineg(1);
                    } else if (btn_already.getText().toString().contains("乘客已送达目的地")) {
                        dialog = PublicUtil.createLoadingDialog(ExpressBusInfoTaikangActivity.this, "正在请求...");
                        dialog.show();
                        isEnd = true;
                        handler.removeCallbacks(runable);

                        business.requestOrder(order.getId());

                    } else if (btn_already.getText().toString().contains("完成订单")) {
                        finish();
                    }
                    break;
                case R.id.ll_cancel:
                    intent.setClass(ExpressBusInfoTaikangActivity.this, CancelOrderActivity.class);
                    intent.putExtra("order" ,order);
                    startActivity(intent);
                    break;
                case R.id.ib_emergency_help:
                    intent.setClass(ExpressBusInfoTaikangActivity.this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;
                case R.id.iv_position:
                    showPopListView();
                    break;
                case R.id.iv_contact:
                    // Contact is blocked for status "6", "0" and "-1"; the return statements also
                    // skip the rl_more hide at the end of onClick.
                    if (order.getStatus().equals("6")){
                        ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
                        return;
                    } else if (order.getStatus().equals("0")){
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    } else if (order.getStatus().equals("-1")){
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                        return;
                    }
                    intent.setClass(ExpressBusInfoTaikangActivity.this, ContactActivity.class);
                    intent.putExtra("order" , order);
                    startActivity(intent);
                    break;
                case R.id.ll_remark:
                    // Dials the number after the first "tel:" in the remark; for a remark "Gate 3
                    // tel:12345" the dialer gets "tel:12345". setText only attaches this listener
                    // when the remark contains "tel:".
                    intent.setAction(Intent.ACTION_DIAL);
                    if (order.getRemark().contains("tel:")){
                        intent.setData(Uri.parse("tel:" + order.getRemark().split("tel:", -1)[1]));
                    }
                    startActivity(intent);
                    break;

                case R.id.ll_down:
                    // Collapsing hides all the optional rows; expanding shows only the rows whose
                    // data is present.
                    if (isShow){
                        isShow = false;
                        iv_down.setBackgroundResource(R.drawable.iconfont_down_one);
                        tv_down.setText("查看更多信息");
                        ll_money.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                        ll_yy_group.setVisibility(View.GONE);
                        ll_award.setVisibility(View.GONE);
                        ll_server_money.setVisibility(View.GONE);
                    } else {
                        isShow = true;
                        iv_down.setBackgroundResource(R.drawable.iconfont_up_one);
                        tv_down.setText("隐藏更多信息");
                        ll_money.setVisibility(View.VISIBLE);
                        if (!order.getRemark().equals("")){
                            ll_remark.setVisibility(View.VISIBLE);
                        }
                        if (!order.getSubscribeTime().equals("")){
                            ll_yy_group.setVisibility(View.VISIBLE);
                        }
                        // The award row appears when getH_id is not "0.00".
                        if (!order.getH_id().equals("0.00")){
                            ll_award.setVisibility(View.VISIBLE);
                        }
                        // Server money is shown only on an order with status "6" and a non-zero
                        // amount.
                        if (order.getStatus().equals("6") && !order.getServer_money().equals("0.00")){
                            ll_server_money.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.ll_cash:
                    intent.setClass(ExpressBusInfoTaikangActivity.this, ZhuanChangeConfirmDialogActivity.class);
                    // Result code 1067 for request 1066 triggers the charge request in
                    // onActivityResult.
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
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + sp.getString("police_phone", "")));
                    startActivity(intent);
                    break;
                case R.id.ll_help:
                    intent.setClass(ExpressBusInfoTaikangActivity.this, HelpActivity.class);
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

            // Any tap other than tv_more closes the open rl_more panel, so it behaves like a
            // dropdown.
            if (rl_more.getVisibility() == View.VISIBLE && v.getId() != R.id.tv_more) {
                rl_more.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Repaints the screen from order fields. pStatus picks the trip phase ("0" pickup, "1" in
     * trip, "2" ended) and status overrides it for cancelled orders ("0" or "-1"). tipFee is not
     * read.
     */
    public void setText(String startPlace, String endPlace, String phone, String people, String status, String money, String payStatus, String remark, String subscribeTime,String pStatus,String yyStatus,String chartered_bus,String nCash,String lviCash,String travelTime,String m_cash,String tipFee,String award,String serverMoney) {
        // Total distance comes from the shared utility store, not from the arguments.
        tv_alldistance.setText("全程："+ SPUtils.getInstance().getString("alldistance"));
        tv_start_place.setText(startPlace);
        tv_end_place.setText(endPlace);
        tv_payStatus.setText(payStatus);
        tv_award.setText(award + "元");
        // The tip is appended only when non-zero: money "25.00" with m_cash "3.00" gives
        // "25.00元（小费3.00元）" in size 14 text, while m_cash "0.00" gives "25.00元" in size 18.
        tv_money.setText(money+"元"+
        (m_cash.equals("0.00")?"":("（小费" + m_cash + "元）")));

        if (m_cash.equals("0.00")){
            tv_money.setTextSize(18);
        } else {
            tv_money.setTextSize(14);
        }
        tv_server_money.setText(serverMoney + "元");
        // Refreshes the booking hint on each repaint as well as on each minute tick.
        countDown();
        if (remark.contains("tel:")){
            // Limit -1 keeps a trailing empty part, so "Gate tel:" still yields two elements and
            // array[1] is "".
            String[] array = remark.split("tel:", -1);
            tv_remark.setText(array[0] + "(" + array[1] +")");
            ll_remark.setOnClickListener(this);
        } else {
            tv_remark.setText(remark);
        }

        tv_time.setText(subscribeTime);
        // Pickup phase: an order without a booking time, or with yyStatus "1", gets the pickup
        // button; an unconfirmed booking (yyStatus "0") gets the confirm button.
        if (pStatus.equals("0")){
            if (subscribeTime.equals("")){
                setButtonStyle(1);
            } else {
                if (yyStatus.equals("0")){
                    setButtonStyle(2);
                } else if (yyStatus.equals("1")){
                    setButtonStyle(1);
                }
            }
        } else if (pStatus.equals("1")){
            // In-trip phase: shows the end button and, once both times are present, queries the
            // driven distance for the meter.
            setButtonStyle(3);
            if (!nCash.equals("") && !lviCash.equals("")) {
                getDistance(lviCash, nCash);
            }
        }else if (pStatus.equals("2")){
            // Ended phase: the finish button only replaces the end button if the driver is still
            // on the end-pricing label; otherwise the whole button group is hidden.
            if (btn_already.getText().toString().contains("乘客已送达目的地")){
                setButtonStyle(4);
            } else {
                ll_btn_group.setVisibility(View.GONE);
                ib_emergency_help.setVisibility(View.GONE);
            }

        }

        // Cancelled orders hide every action and show only the start and end markers.
        if (status.equals("0") ||status.equals("-1")){
            tv_title.setText(order.getO_type());
            iv_position.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.GONE);
            ll_help.setVisibility(View.GONE);
            view_cancel.setVisibility(View.GONE);
            view_help.setVisibility(View.GONE);

            ll_btn_group.setVisibility(View.GONE);
            setDefaultMap();
        } else {
            if (pStatus.equals("0")){
                // The title check makes Driverlineg run only when the phase changes, so repeated
                // order refreshes do not clear and re-plan the route each time.
                if (!tv_title.getText().toString().equals("去接乘客（" + order.getO_type() + "）")){
                    tv_title.setText( "去接乘客（" + order.getO_type() + "）");
                    iv_position.setVisibility(View.VISIBLE);
                    ll_cancel.setVisibility(View.VISIBLE);
                    view_cancel.setVisibility(View.VISIBLE);
                    ll_help.setVisibility(View.GONE);
                    view_help.setVisibility(View.GONE);
                    Driverlineg(0);
                }
            } else if (pStatus.equals("1")){
                if (!tv_title.getText().toString().equals("去送乘客（" + order.getO_type() + "）")){
                    tv_title.setText("去送乘客（" + order.getO_type() + "）");
                    iv_position.setVisibility(View.VISIBLE);
                    ll_cancel.setVisibility(View.GONE);
                    view_cancel.setVisibility(View.GONE);
                    ll_help.setVisibility(View.VISIBLE);
                    view_help.setVisibility(View.VISIBLE);
                    Driverlineg(1);
                }
            } else if (pStatus.equals("2")){
                tv_title.setText(order.getO_type());
                iv_position.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.GONE);
                ll_help.setVisibility(View.GONE);
                view_cancel.setVisibility(View.GONE);
                view_help.setVisibility(View.GONE);
                setDefaultMap();
            }
            // Status "5" is the only case that shows the cash row.
            if (status.equals("5")) {

                ll_cash.setVisibility(View.VISIBLE);

            } else {

                ll_cash.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 进行路线规划搜索
     */
    private void Driverlineg(int i) {

        baidumap.clear();
        // With no MainActivity instance there is no driver position, so the map stays cleared.
        if (MainActivity.instance == null){

            return;
        } else {
            LatLng drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            LatLng endPt = null;
            if (i == 0) {
                isToStart = true;
                endPt = new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));

            } else if (i == 1) {
                isToStart = false;
                endPt = new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));

            }

            // Order coordinates are converted from the COMMON type to the map's own coordinates;
            // the driver position is used without conversion.
            CoordinateConverter converter  = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(endPt);
            LatLng endPt2 =converter.convert();
            PlanNode stNode = PlanNode.withLocation(drivlatlon);
            PlanNode enNode = PlanNode.withLocation(endPt2);
            DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption().from(stNode).to(enNode);

            routeSearch.drivingSearch(drivingRoutePlanOption);


        }
        return;
    }


    /**
     * Static map for ended or cancelled orders: traffic off, start and end markers from converted
     * order coordinates, centred on the start point at zoom 14.
     */
    public void setDefaultMap() {
        baidumap.clear();
        baidumap.setTrafficEnabled(false);

        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        LatLng endPt1 = new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));
        CoordinateConverter converter1  = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(endPt1);
        endPt1 = converter1.convert();
        MarkerOptions ooMarker1 = new MarkerOptions().position(endPt1).icon(bitmap1);
        baidumap.addOverlay(ooMarker1);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        LatLng endPt = new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
        CoordinateConverter converter  = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(endPt);
        endPt = converter.convert();

        MarkerOptions ooMarker = new MarkerOptions().position(endPt).icon(bitmap);
        baidumap.addOverlay(ooMarker);


        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(endPt1).zoom(14).build());
        if (baidumap != null && update != null) {
            baidumap.setMapStatus(update);
        }
    }

    /**
     * Sets the main button label and layout per step: 1 pickup, 2 confirm booking, 3 end pricing,
     * 4 finish. onClick matches these label texts with contains, so changing a label here also
     * needs the matching check there.
     */
    public void setButtonStyle(int style) {
        switch (style) {
            case 1:
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("乘客已上车(开始计价)");
                btn_arrive.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
                btn_already.setText("确定预约");
                btn_arrive.setVisibility(View.GONE);
                break;
            case 3:
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_arrive.setVisibility(View.GONE);
                btn_already.setText("乘客已送达目的地(结束计价)");
                break;
            case 4:
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("完成订单");
                btn_arrive.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Shows minutes left until the booking time, only for a booked order with status "3" that is
     * still in the pickup phase.
     */
    public void countDown() {
        if (order.getSubscribeTime().equals("")) {
            tv_hint.setVisibility(View.GONE);

        } else {
            if (order.getStatus().equals("3") && order.getP_status().equals("0")) {
                tv_hint.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date subscribeDate = sdf.parse(order.getSubscribeTime());
                    Date date = new Date(System.currentTimeMillis());
                    if (date.before(subscribeDate)) {
                        long remain = subscribeDate.getTime() - date.getTime();
                        // The minute count rounds up by adding 1: 30 min 30 s left gives 1,830,000
                        // ms, 30 + 1 = 31 minutes; exactly 59 min gives 60, which falls to the
                        // hour branch.
                        if ((remain / 1000 / 60 + 1) < 60 && (remain / 1000 / 60 + 1) > 0) {
                            tv_hint.setText("距预约时间还有：" + ((remain / 1000 / 60 + 1)) + "分钟");
                        } else {
                            // 90 minutes left gives 5,400,000 ms, 90 + 1 = 91, so hour 1 and
                            // minute 31.
                            long hour = (remain / 1000 / 60+1) / 60;
                            long minute = (remain / 1000 / 60+1) - hour * 60;

                            tv_hint.setText("距预约时间还有：" + hour + "小时" + (minute) + "分钟");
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
     * On each location broadcast, moves the car marker unless the order status is "0"; the meter
     * window is added only in the trip phase.
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!order.getStatus().equals("0")) {

                if (order.getP_status().equals("0")) {
                    currentPoint(false);
                } else if (order.getP_status().equals("1")) {
                    currentPoint(true);
                }
            }

        }
    }
    /**
     * Replaces the car marker at MainActivity.instance's position and recentres the map;
     * MainActivity.instance must not be null. With b true the meter view is shown as an info
     * window at that point.
     */
    public void currentPoint(boolean b){
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_car);
        LatLng drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);

        MarkerOptions ooMarker1 = new MarkerOptions().position(drivlatlon).icon(bitmap1);
        if(marker!=null){
            marker.remove();
        }

        if (b) {
            mInfoWindow = new InfoWindow(view, drivlatlon, -72);
            baidumap.showInfoWindow(mInfoWindow);
        }

        marker =  (Marker)baidumap.addOverlay(ooMarker1);
        marker.setToTop();

        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(drivlatlon).build());
        baidumap.setMapStatus(update);


    }

    /**
     * Forwards each distance broadcast, including the ones getDistance sends, either as a running
     * meter update or, after the end-trip tap, as the final meter request with the whole order.
     */
    class MeterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("网约车计费","============================================");
            if (!isEnd) {

                business.requestMeterTaikang(intent.getStringExtra("distance"), order.getId());


            } else {
                handler.removeCallbacks(runable);
                business.requestMeterEndTK(intent.getStringExtra("distance"), order);
            }
        }
    }

    class CancelOrderReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a cancellation for this order's id closes the screen; broadcasts for other
            // orders are ignored.
            if(order != null && order.getId().equals(intent.getStringExtra("id"))){
                finish();
            }
        }
    }
    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only type 1 closes the screen; a missing extra reads as 0 and is ignored.
            if (intent.getIntExtra("type", 0) == 1){
                finish();
            }
        }
    }

    public void FinishOrder(){
        business.requestFinishOrder(order.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each request code is paired with a specific result code; any other pair is ignored.
        if (requestCode == 1057 && resultCode == 1058) {
            FinishOrder();
        } else if(requestCode == 1063 && resultCode == 1064){
            Log.e("xzw", "内嵌导航啊3+++++++++++++++++++++++++++++++++++++++");
            // getLatLon fails while either coordinate is still exactly 0, which is treated as no
            // location yet.
            if (!getLatLon()){
                ToastUtils.showShort("正在获取定位中，请稍后重试");
            }
        } else if(requestCode == 1066 && resultCode == 1067){
            business.requestExpressBusCharge(order.getId(), SPUtils.getInstance().getString("zhuan_money"));
        }
        else if (requestCode == 1063 && resultCode == 1065){//高德地图
            // Navigates to the pickup point in the pickup phase and to the destination in the trip
            // phase; other phases do nothing.
            if (PublicUtil.isInstallByRead("com.autonavi.minimap")){
                if (order.getP_status().equals("0")){
                    PublicUtil.goToNaviActivity(this,getPackageName(), null, order.getStartLat(), order.getStartLon(), "0", "2");
                } else if (order.getP_status().equals("1")){
                    PublicUtil.goToNaviActivity(this,getPackageName(), null, order.getEndLat(), order.getEndLon(), "0", "2");
                }
            } else {
                ToastUtils.showShort("您的手机中未发现高德地图");
            }
        }
    }
    /**
     * Returns false while lat or lon is 0; on success it stores the position in drivlatlon.
     */
    public boolean getLatLon(){
        if (MainActivity.instance.lon == 0 || MainActivity.instance.lat == 0){
            return false;
        }
        drivlatlon = new LatLng(MainActivity.instance.lat,MainActivity.instance.lon);

        return true;
    }
    /**
     * Returns null when external storage is not mounted.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Entry order must match the positions handled in handleListView: 0, 1 and 2.
     */
    private List<String> mockData() {
        List<String> datas = new ArrayList<>();
        datas.add("百度地图");
        datas.add("高德地图");
        datas.add("腾讯地图");
        return datas;
    }

    /**
     * 显示列表PopWindow
     */

    private void showPopListView() {
        // Shows the app chooser as a full-width dropdown 20 below iv_position.
        View contentViewL = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        handleListView(contentViewL);
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentViewL)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(iv_position, 0, 20);

    }
    private void handleListView(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        MyAdapter adapter = new MyAdapter();
        adapter.setData(mockData());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // mListPopWindow is assigned right after this listener is set and before any tap can reach
        // it, so dismiss finds the current popup.
        adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String str, int position) {
                Log.e("xzw", "str=" + str);
                if (position == 0) {
                    openBaiduMap();
                    mListPopWindow.dissmiss();
                } else if(position == 1){
                    openGaodeMap();
                    mListPopWindow.dissmiss();
                }
                if (position == 2) {
                    openTencentMap();
                    mListPopWindow.dissmiss();
                }
            }
        });
    }

    /**
     * Linear scan of all installed packages for an exact package-name match; returns false when
     * the list is null or has no match.
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos!=null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if(packageInfos.get(i).packageName.equals(packageName)){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }
    /**
     * 打开第三方百度地图
     */


    private void openBaiduMap() {
        // All three external apps navigate to the order's end point, whatever the trip phase.
        String address ="我的目的地";
        double latitude =  Double.valueOf(order.getEndLat());
        double longitude = Double.valueOf(order.getEndLon());
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                // Builds an intent URI with a driving-mode direction to the destination; a
                // malformed URI is only logged.
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + latitude + "," + longitude + "|name:"+address+        //终点
                        "&mode=driving&" +          //导航路线方式
                        "&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent); //启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            ToastUtils.showShort("您尚未安装百度地图");
        }
    }

    /**
     * 打开第三方高德地图
     */
    private void openGaodeMap() {
        String address ="我的目的地";
        double latitude =Double.valueOf(order.getEndLat());
        double longitude = Double.valueOf(order.getEndLon());
        if (isAvilible(this, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Route-plan URI to the destination; the app is opened only if its package is
            // installed.
            StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?did=BGVIS2")
                    .append("&dlat=").append(latitude)
                    .append("&dlon=").append(longitude)
                    .append("&dname=").append(address)
                    .append("&dev=0")
                    .append("&t=0");
            intent.setData(Uri.parse(stringBuffer.toString()));
            startActivity(intent);
        } else {//未安装
            ToastUtils.showShort("您尚未安装高德地图");
        }
    }


    /**
     * 打开第三方腾讯地图
     */
    private void openTencentMap() {
        String address ="我的目的地";
        double latitude =Double.valueOf(order.getEndLat());
        double longitude = Double.valueOf(order.getEndLon());

        //腾讯地图app内路线规划
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String url = "qqmap://map/routeplan?type=drive&to="+address+"&tocoord=" + latitude + "," + longitude;
        intent.setData(Uri.parse(url));
        // This one checks for any activity that can handle the URI instead of checking a package
        // name.
        if (intent.resolveActivity(getPackageManager()) != null) {//可以接收
            startActivity(intent);
        } else {//没有app可以接收这个intent
            ToastUtils.showShort("您尚未安装腾讯地图");
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    // 监听广播
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            countDown();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order so onCreate can restore it after the activity is recreated.
        outState.putSerializable("order", order);
    }
    @Override
	protected void onDestroy() {
        // Tells the order list to refresh before this screen's map and receivers are torn down.
        sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
        baidumap.clear();
        // Cancels a pending refresh so it cannot run requestOrder after the activity is gone.
        handler.removeCallbacks(runable);
        routeSearch.destroy();
        mapview.onDestroy();

        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(cancelOrderReceiver);
        unregisterReceiver(locationReceiver);
        unregisterReceiver(meterReceiver);
		unregisterReceiver(mTimeReceiver);
        super.onDestroy();
    }

    /**
     * Creates the app folder under external storage; returns false when storage is unmounted or
     * mkdir throws.
     */
    private boolean initDirs() {
        boolean state = false;
        mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File file = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return state;
                }
            }
            state = true;
        }
        return state;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rl_more.getVisibility() == View.VISIBLE){
            rl_more.setVisibility(View.GONE);
        }
        return false;
    }

}
