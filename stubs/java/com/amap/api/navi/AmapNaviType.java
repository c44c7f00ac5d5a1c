// Stand-in for the AMap navigation SDK's AmapNaviType: the vehicle navigated.
package com.amap.api.navi;

public enum AmapNaviType { DRIVER }
