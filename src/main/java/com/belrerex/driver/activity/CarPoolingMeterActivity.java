/*
 * One button starts and stops a distance meter. Starting resets the distance and start time, seeds
 * lastPoint from MainActivity.instance, and registers LocationReceiver for the
 * "com.belrerex.driver.location" broadcast. On each broadcast the receiver reads MainActivity's
 * current lat/lon, adds the straight-line distance from lastPoint and refreshes the display. A
 * non-null locationReceiver marks the meter as running. stopMeter clears it and also runs in
 * onDestroy, so the receiver is unregistered when the screen goes away.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;

/**
 * Trip meter for carpool drivers. While running it adds up the distance between the positions
 * MainActivity broadcasts and shows it with the elapsed minutes.
 */
public class CarPoolingMeterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_distance, tv_time;
    private Button btn_meter;
    private LocationReceiver locationReceiver;
    private LatLng lastPoint;
    /**
     * Metres, as DistanceUtil.getDistance returns them; shown divided by 1000.
     */
    private double distance;
    /**
     * Wall-clock milliseconds when the meter started; showMeter counts minutes from here.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pooling_meter);
        ((TextView) findViewById(R.id.mTitleTv)).setText("打表");
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_meter = (Button) findViewById(R.id.btn_meter);
        findViewById(R.id.mBackLayout).setOnClickListener(this);
        btn_meter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.btn_meter:
                // A null receiver means the meter is stopped, so this tap starts it.
                if (locationReceiver == null) {
                    distance = 0;
                    startTime = System.currentTimeMillis();
                    lastPoint = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
                    showMeter();
                    locationReceiver = new LocationReceiver();
                    registerReceiver(locationReceiver, new IntentFilter("com.belrerex.driver.location"));
                    btn_meter.setText("结束计价");
                } else {
                    stopMeter();
                    // Refreshes one last time so the elapsed minutes run up to the stop tap.
                    // Between broadcasts the display is not refreshed.
                    showMeter();
                    btn_meter.setText("开始计价");
                }
                break;
        }
    }

    private void stopMeter() {
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    private void showMeter() {
        // 1234.5 m shows as "1.23公里".
        tv_distance.setText(String.format("%.2f公里", distance / 1000));
        // Elapsed time is truncated to whole minutes, so 119 seconds shows 1.
        tv_time.setText((System.currentTimeMillis() - startTime) / 60000 + "分钟");
    }

    @Override
    protected void onDestroy() {
        stopMeter();
        super.onDestroy();
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read; the position comes from MainActivity.instance, so
            // the broadcast must come after those fields have been updated.
            LatLng point = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            // Adds straight-line segments between fixes. Points 100 m and then 150 m apart give
            // 250 m.
            distance += DistanceUtil.getDistance(lastPoint, point);
            lastPoint = point;
            showMeter();
        }
    }
}
