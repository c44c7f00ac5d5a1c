// Stand-in for the Umeng analytics SDK's MobclickAgent (no registry serves the analytics artifact; the served
// com.umeng.umsdk:common holds no MobclickAgent): analytics is a
// cloud service, so nothing is recorded or sent; each call only logs that.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName() + ": not recorded (stand-in)");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName() + ": not recorded (stand-in)");
    }
}
