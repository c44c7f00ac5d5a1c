/*
 * Screen that shows a Baidu map with the device's location and a heat map of trip start points
 * from the server. The first onStart sets up the map and a location client, then launches a
 * background thread. That thread posts the user's id and token, parses the start coordinates in
 * the reply, converts them to the map's coordinates, and adds a heat map layer on the UI thread.
 * The location listener moves the map to the device position only on the first fix. The screen
 * closes from its back layout or from a showmain broadcast with type 1.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.util.HttpsUtil;
import com.belrerex.driver.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class HeatMapActvity extends DarkThemeTextActivity {

    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Null until the first onStart; that null check is what limits map and location setup to one
     * run per activity instance.
     */
    LocationClient locationClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first location fix, so the map is centered and zoomed only once and later
     * fixes just move the location marker.
     */
    boolean firstLocate = true;

    private View mBackLayout;
    private TextView mTitleTv;
    private LatLng dll;
    private ShowMainActivityReceiver showMainActivityReceiver;
    /**
     * Assigned on the worker thread and read by the UI-thread runnable that builds the heat map;
     * it stays null unless the server replies with ret "200".
     */
    private List<LatLng> randomList;
    private HeatMap heatmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat);
        mapView = (MapView) findViewById(R.id.vw_map);

        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);

        mTitleTv.setText("大数据");
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Teardown assumes onStart has already run orientation; location updates stop and the
        // location layer is turned off before the MapView is destroyed.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the MapView, as the Baidu map needs, and marks MainActivity as
        // shown.
        mapView.onResume();
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen returns to view, so setup, the location request and
        // the heat map download happen only the first time.
        if (locationClient == null) {
            orientation();
        }
        super.onStart();
    }

    public void orientation() {
        // 获取地图控件引用
        baiduMap = mapView.getMap();

        //设置放大级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(5.0f);
        // Starts zoomed out to level 5 so the heat points are visible over a wide area until the
        // first fix zooms in to 18.
        baiduMap.setMapStatus(mapStatusUpdate);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型
        option.setCoorType("gcj02");
        // A scan span below 1000 ms puts the Baidu client in single-fix mode, so the listener
        // normally gets one location, not a stream.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();
        //设置热力图
        requsetCashHeat();

    }

    public void requsetCashHeat() {

        new Thread() {
            @Override
            public void run() {
                // Reads the id and token saved under the "user" preferences; missing values are
                // sent as empty strings.
                SharedPreferences preferences = getSharedPreferences("user",
                        Context.MODE_PRIVATE);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String result = null;
                try {

                    params.add(new BasicNameValuePair("sed_id", preferences
                            .getString("id", "")));
                    params.add(new BasicNameValuePair("token", preferences
                            .getString("token", "")));
                    result = HttpsUtil
                            .initSSLAllWithHttpClient(
                                    HeatMapActvity.this,
                                    "https://rides.example/xxxs/index.php/sectiondr_v_1/index/hot", 600,
                                    params);
                    String ret = JsonUtil.throughNameGetValue(HeatMapActvity.this,
                            result, "ret");
                    // Only a ret of "200" fills the list; any other value leaves randomList
                    // unassigned and the null check below returns early.
                    if (ret.equals("200")) {
                        String data = JsonUtil.throughNameGetValue(
                                HeatMapActvity.this, result, "data");
                        String[] dataList = JsonUtil
                                .jsonArrayToStringArray(data);

                        randomList = new ArrayList<LatLng>();

                        for (int i = 0; i < dataList.length; i++) {
                            String string = dataList[i];
                            System.out.println(string);
                            LatLng dll;
                            String start_point = JsonUtil.throughNameGetValue(
                                    HeatMapActvity.this, string, "start_lonlat");
                            // start_lonlat holds "longitude,latitude"; for example "116.40,39.90"
                            // gives lng 116.40 and lat 39.90, and LatLng takes latitude first.
                            String lon = start_point.split(",")[0];
                            double lat = Double.valueOf(start_point.split(",")[1]);
                            double lng = Double.valueOf(lon);


                            dll = new LatLng(lat, lng);

                            //开始坐标转化
                            CoordinateConverter converter = new CoordinateConverter();
                            // COMMON marks the input as gcj02 coordinates, which match the
                            // location client's setting above; convert returns the point in the
                            // Baidu map's own coordinate system.
                            converter.from(CoordinateConverter.CoordType.COMMON);
                            converter.coord(dll);
                            LatLng desLatLng = converter.convert();

                           double offlat=desLatLng.latitude;
                            double offlon=desLatLng.longitude;

                            randomList.add(new LatLng(offlat, offlon));


                        }
                    }
                    // Skips adding the layer when nothing was parsed.
                    if (randomList == null) {
                        return;
                    }
                    // The heat map is built and added on the UI thread because the map may only be
                    // changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            heatmap = new HeatMap.Builder()
                                    .data(randomList)
                                    .build();
                            baiduMap.addHeatMap(heatmap);
                        }
                    });
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Shows the timeout toast on the UI thread, then the worker sleeps for 10
                    // seconds and ends without sending the request again.
                    toastHint();
                    try {
                        this.sleep(10000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void toastHint() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("服务器响应超时");
            }
        });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null fixes from the SDK.
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())// 设置定位数据的精度信息，单位：米
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();// 设置定位数据的经度信息
            baiduMap.setMyLocationData(locData);// 设置定位数据
            // On the first fix the map is animated to the device position at zoom 18.
            if (firstLocate) {
                firstLocate = false;
                dll = new LatLng(location.getLatitude(), location.getLongitude());

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(dll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));// 设置地图中心点以及缩放级别
            }
        }
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast without type 1, including one with no type, leaves the screen open.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    }
}
