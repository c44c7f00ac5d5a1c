/*
 * Wraps one Baidu LocationClient built from the given context; each method passes straight through
 * to it, so listeners, the option and start and stop all act on that same client.
 */
package com.belrerex.driver.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Holds one Baidu LocationClient for the app (not an Android Service).
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * A null listener is refused with false and never reaches the client; any other listener is
     * registered and gives true.
     */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
