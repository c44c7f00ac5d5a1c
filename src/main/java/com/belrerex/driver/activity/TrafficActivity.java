/*
 * Shows a map with the live traffic layer and the device's own position. onCreate sets the title
 * and back button, then orientation() turns on the location and traffic layers and starts a
 * location client that reports every 2 seconds. Each fix goes to MyLocationListenner, which moves
 * the position marker; on the first fix only, it also animates the camera there at zoom 18. A
 * com.belrerex.driver.showmain broadcast with type 1 closes the screen. onDestroy stops the client
 * before destroying the map view.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.belrerex.driver.R;

/**
 * 路况
 */

public class TrafficActivity extends DarkThemeTextActivity {

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    private View mBackLayout;
    private TextView mTitleTv;
    private ShowMainActivityReceiver showMainActivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic);
        mapView = (MapView) findViewById(R.id.vw_map);

        mBackLayout = (View) findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        mTitleTv.setText("路况");

        orientation();

        this.mBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrafficActivity.this.finish();
            }
        });

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, filter);
    }

    @Override
    protected void onDestroy() {

        // Stopped before the map is destroyed so no further fixes are delivered while the map is
        // released; any exception from unregistering is swallowed so the rest of the teardown
        // still runs.
        locationClient.stop();
        try {
            locationClient.unRegisterLocationListener(myListener);
        } catch (Exception e) {
        }
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // The map view must get the activity's pause, resume and destroy calls to keep its
        // rendering in step with the screen.
        mapView.onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        // Sets MainActivity.isShow to true each time this screen comes to the front.
        MainActivity.isShow = true;
        super.onResume();
    }

    public void orientation() {//定位
        baiduMap = mapView.getMap();

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 打开实时路况：
        baiduMap.setTrafficEnabled(true);

        // 定位初始化
        locationClient = new LocationClient(this);
        // Registered before start() so the listener receives fixes from the first one onward.
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度模式
        option.setCoorType("gcj02"); // 坐标类型
        option.setScanSpan(2000); // 每2秒定位一次
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true); // GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); // 需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 需要POI结果
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false); // 不使用GPS仿真结果
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Created during field initialisation, before onCreate runs, so orientation() registers and
     * onDestroy unregisters the same instance.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix so the camera is moved only once; later fixes only update the
     * marker.
     */
    boolean isFirstLocation = true;

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }

            LatLng ll;
            // The accuracy circle uses the fix's radius, while the heading is a constant rather
            // than a value read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // 首次定位时将地图移到当前位置
            if (TrafficActivity.this.isFirstLocation) {
                TrafficActivity.this.isFirstLocation = false;
                ll = new LatLng(location.getLatitude(), location.getLongitude());
                Log.e("----------", "------ll-----" + ll);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation location) {

        }

    }

    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing type defaults to 0 and is ignored; only 1 finishes the screen.
            int type = intent.getIntExtra("type", 0);

            if (type == 1) {//关闭当前页面
                TrafficActivity.this.finish();
            }
        }
    }

}
