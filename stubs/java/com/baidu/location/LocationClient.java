// Stand-in for the Baidu Location SDK's LocationClient: a device that reports the position set by system properties,
// read at each fix: location.lat / location.lng in Baidu BD-09 coordinates (default: central Beijing), and the
// address parts location.province, .city, .district, .street, .cityCode (Baidu city code), .adCode and .describe.
// A fix is converted to GCJ-02 unless the option asks for "bd09ll". Fixes are posted on the main looper to the
// registered listeners: one at start, then one every scan span (when it is 1000 ms or more) until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.removeCallbacks(this);
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation fix() {
        BDLocation l = new BDLocation();
        double lat = Double.parseDouble(System.getProperty("location.lat", "39.915119"));
        double lng = Double.parseDouble(System.getProperty("location.lng", "116.403963"));
        if (!"bd09ll".equals(option.coorType)) {
            double xPi = Math.PI * 3000.0 / 180.0;
            double x = lng - 0.0065, y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
            lat = z * Math.sin(theta);
            lng = z * Math.cos(theta);
        }
        l.latitude = lat;
        l.longitude = lng;
        l.radius = 10f;
        l.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        l.province = System.getProperty("location.province", "北京市");
        l.city = System.getProperty("location.city", "北京市");
        l.district = System.getProperty("location.district", "东城区");
        l.street = System.getProperty("location.street", "东长安街");
        l.cityCode = System.getProperty("location.cityCode", "131");
        l.adCode = System.getProperty("location.adCode", "110101");
        l.locationDescribe = System.getProperty("location.describe", "在天安门附近");
        return l;
    }
}
