/*
 * Keeps one process-wide instance holding the application context, used to start the screen, and a
 * weak reference to the running screen, which that screen fills in from onCreate.
 */
package com.belrerex.driver.onePixcel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Starts the one-pixel KeepLiveActivity while the screen is off, so the process keeps a
 * foreground activity, and finishes it when the screen comes back on.
 */
public class KeepLiveActivityManager {
    private static KeepLiveActivityManager instance;
    private Context mContext;
    private WeakReference<Activity> mActivity;

    private KeepLiveActivityManager(Context context) {
        // Holding only the application context means the singleton never keeps alive whichever
        // caller first created it.
        mContext = context.getApplicationContext();
    }

    public static synchronized KeepLiveActivityManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeepLiveActivityManager(context);
        }
        return instance;
    }

    void setKeepLiveActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void startKeepLiveActivity() {
        Intent intent = new Intent(mContext, KeepLiveActivity.class);
        // NEW_TASK is required because mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishKeepLiveActivity() {
        // The reference is null before any screen has registered or after a finish, and get()
        // returns null once the screen has been collected; in each case finish is skipped.
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        mActivity = null;
    }
}
