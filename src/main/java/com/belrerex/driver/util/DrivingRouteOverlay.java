/*
 * Draws a Baidu driving route: addToMap turns the step waypoints into one polyline and adds start
 * and end markers, recording every overlay it adds and every point it shows. zoomToSpan fits the
 * map to those recorded points, so it only has an effect after addToMap. onMarkerClick answers
 * from the same overlay list.
 */
package com.belrerex.driver.util;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上画一条驾车路线：路线折线加起点、终点标记。
 * Subclasses give the line colour and the two marker icons; a marker whose icon is null is not
 * drawn. It is also the marker click listener while the route is shown: it takes the clicks on
 * its own markers.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private final List<Overlay> overlayList = new ArrayList<Overlay>();
    /**
     * Points that zoomToSpan fits the map to: the route waypoints plus the marker positions added
     * by addToMap.
     */
    private final List<LatLng> points = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 设置路线数据
     */
    public void setData(DrivingRouteLine line) {
        this.routeLine = line;
    }

    /**
     * 将路线添加到地图上
     */
    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        points.clear();
        if (routeLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        LatLng start = routeLine.getStarting() == null ? null : routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal() == null ? null : routeLine.getTerminal().getLocation();
        // A route with no waypoints still gets a straight line from start to end when both are
        // known.
        if (points.isEmpty()) {
            if (start != null) {
                points.add(start);
            }
            if (end != null) {
                points.add(end);
            }
        }
        // A polyline needs at least two points, so a route reduced to one point draws only
        // markers.
        if (points.size() >= 2) {
            // The polyline gets its own copy, so marker positions added to points afterwards don't
            // go into the options' list.
            overlayList.add(baiduMap.addOverlay(new PolylineOptions()
                    .points(new ArrayList<LatLng>(points)).width(10).color(getLineColor())));
        }
        BitmapDescriptor startMarker = getStartMarker();
        if (start != null && startMarker != null) {
            overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(startMarker)));
            // Marker positions are added after the line is built so that zooming also keeps the
            // markers in view.
            points.add(start);
        }
        BitmapDescriptor terminalMarker = getTerminalMarker();
        if (end != null && terminalMarker != null) {
            overlayList.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(terminalMarker)));
            points.add(end);
        }
    }

    /**
     * 缩放地图，使整条路线可见
     */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** 路线颜色 */
    public int getLineColor() {
        // Alpha 178 of 255 makes the blue line about 70 percent opaque.
        return Color.argb(178, 0, 78, 255);
    }

    /** 起点图标，null时不画起点 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标，null时不画终点 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true for this overlay's own markers consumes their clicks; other markers give
        // false and are left to the map's default handling.
        return overlayList.contains(marker);
    }
}
