// Stand-in for the AMap navigation SDK's AmapNaviPage: there is no navigation page to open. Showing the route page logs
// the route and, on the main looper, reports the route calculated and guidance started (or, without an end point, the
// calculation failed), as the SDK's page calls back.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, final AmapNaviParams params, final INaviInfoCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (params.end == null || params.end.getCoordinate() == null) {
                    callback.onCalculateRouteFailure(-1);
                    return;
                }
                Log.i("AmapNaviPage", "route " + (params.start == null ? "my position" : params.start.getName())
                        + " -> " + params.end.getName() + " (" + params.end.getCoordinate() + ")");
                callback.onCalculateRouteSuccess(new int[]{0});
                callback.onStartNavi(1);
            }
        });
    }
}
