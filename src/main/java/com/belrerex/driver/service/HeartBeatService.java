package com.belrerex.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive service run by DaemonHolder while the driver is on duty: a started, sticky service
 * keeps the process at service priority, and the system restarts it if it is killed.
 */
public class HeartBeatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
