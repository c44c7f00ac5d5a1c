/*
 * Shows the pickup or drop-off points of the orders passed in the Intent as markers on a Baidu
 * map, plans a driving route from the driver's current position through those points to a chosen
 * end point, and hands the same points to Baidu turn-by-turn navigation. showPoint converts each
 * order point and appends it to the shared latlng list, which serves as the pass-by points for
 * both the route search in setEnd and the navigation launch in onClick. The end point comes from
 * the map centre recorded in onMapStatusChangeFinish or from SearchActivity. setEnd starts an
 * asynchronous search whose result arrives in routePlanListener, and only a successful result
 * reveals the navigation button. onStart prepares a storage folder and starts the navigation
 * engine, whose success callback applies settings and closes the loading dialog.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.belrerex.driver.R;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.PublicUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 行车规划页
 */
public class PlanActivity extends Activity implements BaiduMap.OnMapStatusChangeListener, View.OnClickListener {

    private MapView mapview;
    private LinearLayout ll_point;
    private RelativeLayout rl_point_e;
    private ImageView iv_back;
    private Button btn_point_s;
    /**
     * Map centre from the last finished camera move, written by onMapStatusChangeFinish and used
     * as the end point when rl_point_e is tapped.
     */
    private double lat, lng;
    private TextView tv_end;

    private BaiduMap baidumap;
    /**
     * Null until setEnd runs; the navigation branch of onClick reads it, and the button for that
     * branch is made visible only after a route from setEnd succeeds.
     */
    private LatLng endlatLng;

    //途经点（已转换坐标）
    private ArrayList<LatLng> latlng;

    // *****************************路线帮助类***************************//

    private RoutePlanSearch mSearch;

    // *******************************百度导航*******************************//
    //sd卡路径
    private String mSDCardPath;

    //显示端点
    boolean showEndpointMarkers = false;

    //dialog
    public Dialog dialog;

    //接收关闭页面的广播
    private ShowMainActivityReceiver showMainActivityReceiver;

    /**
     * Folder created under external storage and passed to the navigation engine as its working
     * directory.
     */
    private static final String APP_FOLDER_NAME = "QuJianPinCheDriver";

    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Returns the external storage root only when the medium is mounted; any other state gives
     * null, which initDirs treats as failure.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    // 初始化文件夹
    private boolean initDirs() {
        // Kept in a field because initNavi passes mSDCardPath to the engine after this check.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        // An existing folder counts as success; the folder is created only when it is missing.
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // 初始化导航引擎
    private void initNavi() {
        // Engine start-up is asynchronous and only initSuccess acts; auth, start and failure
        // callbacks do nothing, so after a failure the dialog is not closed here.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initSuccess() {
                // 百度导航引擎初始化成功
                initSetting();
            }

            @Override
            public void initFailed() {
            }

        }, null, ttsHandler, null);

    }

    // 设置导航引擎参数
    private void initSetting() {
        // Runs only after the engine reports success, so the settings are applied to an
        // initialised engine.
        BNaviSettingManager
                .setDayNightMode(1);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置语音播报模式
        BNaviSettingManager
                .setVoiceMode(0);
        // 设置省电模式
        BNaviSettingManager
                .setPowerSaveMode(1);
        // 设置实时路况条
        BNaviSettingManager
                .setRealRoadCondition(1);
        // dialog is created in onCreate, which runs before onStart triggers this path, so it is
        // non-null here.
        dialog.cancel();

    }

    // 导航算路回调
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        /**
         * The start node built in onClick; stored only, no callback here reads it.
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
            // Route planning for navigation failed: tell the driver and close the loading dialog
            // so the page is usable again.
            Toast.makeText(PlanActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        }
    }


    /**
     * 重新绘制订单点，设置终点并规划驾车路线
     */
    private void setEnd(double lat1, double lon1) {
        // Clearing the map removes the old route and markers; clearing latlng is required because
        // showPoint appends, so without it every new end point would add the order points again as
        // duplicate pass-by stops.
        baidumap.clear();
        latlng.clear();
        // Stays visible until the route callback or initSetting cancels it.
        dialog.show();
        // The Intent type decides which coordinates are drawn: "start" uses each order's start
        // lat/lon, "end" its end lat/lon; any other type draws nothing and leaves latlng empty, so
        // the route runs straight from the current position to the end point.
        if (getIntent().getStringExtra("type").equals("start")) {
            List<Order> orders_start = (List<Order>) getIntent().getSerializableExtra("list");
            for (Order order_start : orders_start) {
                double lat2 = Double.parseDouble(order_start.getStartLat());
                double lon2 = Double.parseDouble(order_start.getStartLon());
                showPoint(new LatLng(lat2, lon2), R.drawable.icon_start);
            }
        } else if (getIntent().getStringExtra("type").equals("end")) {
            List<Order> orders_start = (List<Order>) getIntent().getSerializableExtra("list");
            for (Order order_end : orders_start) {
                double lat2 = Double.parseDouble(order_end.getEndLat());
                double lon2 = Double.parseDouble(order_end.getEndLon());
                showPoint(new LatLng(lat2, lon2), R.drawable.icon_end);
            }
        }
        // Stored for the navigation button, which builds its last node from this value.
        endlatLng = new LatLng(lat1, lon1);
        // Hides the map-centre picker once an end point is set.
        rl_point_e.setVisibility(View.GONE);

        // With three orders latlng holds three converted points, so pass gets three PlanNodes in
        // order-list order.
        List<PlanNode> pass = new ArrayList<>();
        for (LatLng latLng : latlng) {
            pass.add(PlanNode.withLocation(latLng));
        }
        // The origin is MainActivity.instance's current lat/lon; the result comes back
        // asynchronously in routePlanListener.onGetDrivingRouteResult.
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .passBy(pass)
                //设置起点
                .from(PlanNode.withLocation(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon)))
                        //终点
                .to(PlanNode.withLocation(endlatLng)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 199 matches the request code used when opening SearchActivity, and 200 is the result
        // code expected back from it; other results are ignored.
        if (requestCode == 199 && resultCode == 200) {
            tv_end.setText(data.getStringExtra("addr"));
            // Missing extras default to 0, so an incomplete result would set the end point to 0,0.
            double lon = data.getDoubleExtra("lon", 0);
            double lat = data.getDoubleExtra("lat", 0);
            setEnd(lat, lon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_point:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 199);
                break;
            case R.id.btn_point_s:
                // If the engine has not finished initialising, the tap does nothing.
                if (BaiduNaviManager.isNaviInited()) {
                    // BNRoutePlanNode takes longitude before latitude, the reverse of LatLng's
                    // constructor.
                    BNRoutePlanNode sNode = new BNRoutePlanNode(MainActivity.instance.lon, MainActivity.instance.lat, "", null, 3);
                    // With two orders drawn the list ends up with four nodes: current position,
                    // two pass-by points, then the end point.
                    List<BNRoutePlanNode> mList = new ArrayList<>();
                    mList.add(sNode);
                    for (LatLng latLng : latlng) {
                        BNRoutePlanNode routePlanNode = new BNRoutePlanNode(latLng.longitude, latLng.latitude, "", null, 3);
                        mList.add(routePlanNode);
                    }
                    // endlatLng is set by setEnd, which must have run before this button can be
                    // used.
                    BNRoutePlanNode eNode = new BNRoutePlanNode(endlatLng.longitude, endlatLng.latitude, "", null, 3);
                    // The list holds the start point, the pass-by points and then the end point.
                    // sNode is also given to the listener.
                    mList.add(eNode);
                    BaiduNaviManager.getInstance().launchNavigator(PlanActivity.this, mList, 1, true, new DemoRoutePlanListener(sNode));
                }
                break;
            case R.id.rl_point_e:
                // Uses the map centre recorded at the last finished camera move.
                setEnd(lat, lng);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        mapview = (MapView) findViewById(R.id.mapview);
        btn_point_s = (Button) findViewById(R.id.btn_point_s);
        btn_point_s.setOnClickListener(this);
        rl_point_e = (RelativeLayout) findViewById(R.id.rl_point_e);
        rl_point_e.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        ll_point.setOnClickListener(this);
        tv_end = (TextView) findViewById(R.id.tv_end);
        baidumap = mapview.getMap();
        baidumap.setOnMapStatusChangeListener(this);

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanListener);
        mapview.showZoomControls(false);
        dialog = PublicUtil.createLoadingDialog(PlanActivity.this, "加载中");
        latlng = new ArrayList<>();
        // Same drawing as in setEnd; this first pass fills latlng before any end point is chosen.
        if (getIntent().getStringExtra("type").equals("start")) {
            List<Order> orders_start = (List<Order>) getIntent().getSerializableExtra("list");
            for (Order order_start : orders_start) {
                double lat2 = Double.parseDouble(order_start.getStartLat());
                double lon2 = Double.parseDouble(order_start.getStartLon());
                showPoint(new LatLng(lat2, lon2), R.drawable.icon_start);
            }
        } else if (getIntent().getStringExtra("type").equals("end")) {
            List<Order> orders_end = (List<Order>) getIntent().getSerializableExtra("list");
            for (Order order_end : orders_end) {
                double lat2 = Double.parseDouble(order_end.getEndLat());
                double lon2 = Double.parseDouble(order_end.getEndLon());
                showPoint(new LatLng(lat2, lon2), R.drawable.icon_end);
            }
        }
        // Centres on the driver's current position at zoom level 12.
        baidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon), 12));
        // Registers this page with the application-wide activity list.
        TApplication.getInstance().addActivity(this);
        //监听关闭activity
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks or unregistering throws.
        registerReceiver(showMainActivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the order list to refresh whenever this page is closed.
        Intent aintent = new Intent("com.belrerex.driver.orderlistrefresh");
        sendBroadcast(aintent);
        unregisterReceiver(showMainActivityReceiver);
        // Releases the route search and the map view together with the activity.
        mSearch.destroy();
        mapview.onDestroy();
    }

    /**
     * Closes this page when a "com.belrerex.driver.showmain" broadcast carries type 1.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 so a broadcast without the extra leaves the page open.
            int show = intent.getIntExtra("type", 0);
            // 1  关闭activity
            if (show == 1) {
                finish();
            }

        }
    }


    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The camera target is the point under the screen centre, used later as a candidate end
        // point.
        LatLng latLng = mapStatus.target;
        lat = latLng.latitude;
        lng = latLng.longitude;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    /**
     * 定义路线规划的监听器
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

        /**
         * 获取行车线路结果并在地图上打地图图层
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // A null result or any error code shows a message, closes the loading dialog and
            // leaves the map without a route.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(PlanActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                dialog.cancel();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                Log.e("-------result.error-------", "-------result.error-------" + result.error);
                // The overlay is registered for marker taps while drawing and detached right after
                // zoomToSpan, so route markers no longer react to taps afterwards.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(overlay);
                // Only the first route line the search returns is drawn.
                overlay.setData(result.getRouteLines().get(0));// 设置一条驾车路线方案
                overlay.addToMap();
                overlay.zoomToSpan();
                baidumap.removeMarkerClickListener(overlay);
                dialog.cancel();
                // Shown only on success, because navigation needs the end point set by setEnd.
                btn_point_s.setVisibility(View.VISIBLE);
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
     * 自定义驾车路线图层
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // showEndpointMarkers is false by default and never assigned in this class, so this
            // returns null; the same holds for the terminal marker.
            if (showEndpointMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showEndpointMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }


    /**
     * 在定位坐标绘制想要的点
     */
    public void showPoint(com.baidu.mapapi.model.LatLng latLng, int place) {
        //地图坐标转换
        LatLng sourceLatLng = latLng;
        // Converts from the COMMON coordinate type into map coordinates; the converted point is
        // both drawn and later used for route search and navigation.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        // Every call appends, so latlng grows by one pass-by point per drawn marker; callers clear
        // it before redrawing.
        latlng.add(desLatLng);
        // place is a drawable resource id: icon_start or icon_end as passed by the callers.
        BitmapDescriptor mark = BitmapDescriptorFactory
                .fromResource(place);
        MarkerOptions option = new MarkerOptions().position(
                desLatLng).icon(mark);
        baidumap.addOverlay(option);
    }


    //导航语音回调，不处理任何消息
    private Handler ttsHandler = new Handler() {
        // Passed to the engine as the voice callback; every message falls to default and is
        // ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so analytics sessions open and close with
        // the page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        MainActivity.isShow = true;
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Runs each time the page becomes visible; when storage is not mounted the engine is not
        // started here, and the navigation button then does nothing unless the engine was already
        // initialised.
        if (initDirs()) {
            initNavi();
        }
        super.onStart();
    }
}
