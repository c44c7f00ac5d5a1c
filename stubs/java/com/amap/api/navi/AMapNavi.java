// Stand-in for the AMap navigation SDK's AMapNavi: only its version is asked.
package com.amap.api.navi;

public class AMapNavi {

    public static String getVersion() {
        return "stand-in";
    }
}
