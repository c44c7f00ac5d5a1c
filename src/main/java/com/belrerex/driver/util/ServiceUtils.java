/*
 * Answers two questions through ActivityManager: whether a named activity sits at the top of the
 * foremost task, and whether a service with a given class name is running. Both compare full class
 * names by exact string equality and return false when nothing matches.
 */
package com.belrerex.driver.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceUtils {
    /**
     * 判断某个activity是否在前台显示
     */
    public static boolean isActivityForeground(Context context, String activityName) {
        // A null context or an empty name returns false without querying the system.
        if (context == null || TextUtils.isEmpty(activityName))
            return false;

        boolean ret = false;
        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so an activity at the top of any other task
        // never matches.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cName = list.get(0).topActivity;
            // Compares against the fully qualified class name, so a short name such as
            // "MainActivity" alone never matches.
            if (activityName.equals(cName.getClassName())) {
                ret = true;
            }
        }

        return ret;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager)
                mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        ArrayList<ActivityManager.RunningServiceInfo> serviceList
                = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);

        // At most 30 services are requested, so a running service outside that list is reported as
        // not running; the loop stops at the first match.
        for (int i = 0; i < serviceList.size(); i++) {
            // Exact match on the full class name, for example "com.belrerex.driver.XService".
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;

    }
}
