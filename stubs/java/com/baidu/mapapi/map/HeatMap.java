// Stand-in for the Baidu Map SDK's HeatMap: a heat layer over a set of points; the stand-in draws none.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

public class HeatMap {

    public static class Builder {

        public Builder data(Collection<LatLng> data) {
            return this;
        }

        public HeatMap build() {
            return new HeatMap();
        }
    }
}
