// Stand-in for the Baidu Map SDK's Marker: a point overlay.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    /** Moves the marker above the other overlays (last in drawing order). */
    public void setToTop() {
        if (map != null && map.overlays.remove(this)) {
            map.overlays.add(this);
        }
    }
}
