/*
 * Process-wide holder of a road name that builds the result message for a route search.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import android.os.Bundle;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.util.jar.JarUtils;

public enum RouteSearchTips {

    INSTANCE;

    private String roadName;


    public String getRoadName() {
        return roadName;
    }

    /**
     * On failure it returns the fixed error string. On success it fills a Bundle from the route
     * guider and formats the success string with the stored roadName first and the bundle's
     * "usWayRoadName" second.
     */
    public String buildRouteSearchMessage(boolean success) {
        String resultMsg;
        if (!success) {
            resultMsg = JarUtils.getResources().getString(R.string.asr_rg_route_search_error);
        } else {
            Bundle bundle = new Bundle();
            BNRouteGuider.getInstance().getRouteInfoInUniform(4, 2, bundle);
            String wayRoadName = bundle.getString("usWayRoadName");
            resultMsg = JarUtils.getResources().getString(R.string.asr_rg_route_search_success, roadName, wayRoadName);
        }
        return resultMsg;
    }
}
