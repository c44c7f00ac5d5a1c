// Stand-in for the daemon library's DaemonHolder (the library isn't served): remembers the
// keep-alive service given to init() and starts/stops it with context.startService/stopService.
package com.sunfusheng.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class DaemonHolder {

    private static Context context;
    private static Class<? extends Service> serviceClass;

    public static void init(Context context, Class<? extends Service> serviceClass) {
        DaemonHolder.context = context.getApplicationContext();
        DaemonHolder.serviceClass = serviceClass;
    }

    public static void startService() {
        if (context != null) {
            context.startService(new Intent(context, serviceClass));
        }
    }

    public static void stopService() {
        if (context != null) {
            context.stopService(new Intent(context, serviceClass));
        }
    }
}
