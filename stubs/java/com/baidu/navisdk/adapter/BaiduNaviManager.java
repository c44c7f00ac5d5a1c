// Stand-in for the Baidu Navigation SDK's BaiduNaviManager: there is no guidance engine, so init succeeds and a
// navigation launched with a start and an end jumps straight to the navigator (fewer than two points fail). Callbacks
// are posted on the main looper, as the SDK calls back.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private static boolean inited;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NaviInitListener {
        void onAuthResult(int status, String message);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** The two Object parameters stand for the SDK's outer TTS player callbacks, which the app passes as null. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, final NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, Object ttsStateListener) {
        listener.initStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthResult(0, "");
                inited = true;
                listener.initSuccess();
            }
        });
    }

    public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
                                   boolean isGpsNavi, final RoutePlanListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nodes == null || nodes.size() < 2) {
                    listener.onRoutePlanFailed();
                } else {
                    Log.i("BaiduNaviManager", "navigate " + nodes);
                    listener.onJumpToNavigator();
                }
            }
        });
        return true;
    }
}
