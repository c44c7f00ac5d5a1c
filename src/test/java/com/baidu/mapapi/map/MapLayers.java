package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/** What a driver would see on a map the stand-in doesn't draw: its camera and its layers. */
public final class MapLayers {
    private MapLayers() {}

    public static MapStatus camera(MapView view) {
        return view.getMap().status;
    }

    public static boolean traffic(MapView view) {
        return view.getMap().trafficEnabled;
    }

    public static List<LatLng> heat(MapView view) {
        HeatMap heat = view.getMap().heatMap;
        return heat == null ? Collections.<LatLng>emptyList() : heat.points;
    }
}
