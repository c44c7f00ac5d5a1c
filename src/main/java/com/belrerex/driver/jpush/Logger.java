package com.belrerex.driver.jpush;

import android.util.Log;

/**
 * Log helper of the push receiver.
 */
class Logger {

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
