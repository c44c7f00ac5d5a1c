// Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap that can be removed again.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
