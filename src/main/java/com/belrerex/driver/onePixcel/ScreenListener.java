/*
 * Wraps a broadcast receiver for the screen turning on and off. begin stores the listener and
 * registers an anonymous receiver on the given context, which then forwards each broadcast to
 * onScreenOn or onScreenOff.
 */
package com.belrerex.driver.onePixcel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen going on and off to a listener.
 */
public class ScreenListener {
    private Context mContext;
    private ScreenStateListener mListener;

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        // Every registered receiver reads this one field when a broadcast arrives, so calling
        // begin again makes all of them report to the newest listener.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        // Screen on and off broadcasts reach only receivers registered in code like this one, not
        // receivers declared in the manifest.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    mListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    mListener.onScreenOff();
                }
            }
        }, filter);
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
