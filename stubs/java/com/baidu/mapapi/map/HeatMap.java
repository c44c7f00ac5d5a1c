// Stand-in for the Baidu Map SDK's HeatMap: a heat layer over a set of points; the stand-in keeps the points and draws none.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatMap {
    final List<LatLng> points;

    HeatMap(Collection<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public static class Builder {
        private Collection<LatLng> data = new ArrayList<>();

        public Builder data(Collection<LatLng> data) {
            this.data = data;
            return this;
        }

        public HeatMap build() {
            return new HeatMap(data);
        }
    }
}
