// Stand-in for the iFlytek speech SDK's SpeechUtility: the SDK's start-up with the app's account
// parameters. The stand-in engine needs no account, so it only logs the call.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "speech stand-in ready (no engine, no account)");
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
