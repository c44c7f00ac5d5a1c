// Stand-in for the AMap navigation SDK's AMapNaviLocation: a position during guidance; the stand-in guides nowhere,
// so it never reports one.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
