// Stand-in for the Baidu Map SDK's BitmapDescriptor: an overlay icon; the stand-in draws none.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
