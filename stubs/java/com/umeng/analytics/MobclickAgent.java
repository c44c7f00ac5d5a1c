// Stand-in for the Umeng analytics SDK's MobclickAgent (its jar isn't in the build): analytics is a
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
