/*
 * Helpers for Baidu trace data drawn on a Baidu map. The two static helpers are independent of
 * each other. isZeroPoint tests whether a point lies within 1e-6 degrees of (0,0).
 * convertTrace2Map copies latitude and longitude from the trace SDK's LatLng into the map SDK's
 * LatLng. drawHistoryTrack draws a track as a polyline with start and end markers, then moves the
 * camera to fit it; it reads no state of the instance.
 */
package com.belrerex.driver.util;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.model.SortType;
import com.belrerex.driver.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 百度鹰眼轨迹工具：过滤无效点、转换坐标类型、在地图上画历史轨迹
 */
public class TraceUtil {

    /**
     * 是否为(0,0)点（轨迹服务对无定位的点返回0）
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        // Both coordinates must be within 1e-6 degrees of zero: (0.0000005, 0) counts as the zero
        // point, but (0.00001, 0) does not.
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }

    /**
     * 将轨迹服务的坐标转为地图的坐标
     */
    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        // Only the two numbers are carried over, with no coordinate transformation, so the trace
        // points must already be in the coordinate type the map uses.
        return new LatLng(traceLatLng.getLatitude(), traceLatLng.getLongitude());
    }

    /**
     * 画历史轨迹：折线加起点、终点标记，并缩放到整条轨迹
     *
     * @param sortType 点的顺序：asc 从早到晚，desc 从晚到早
     */
    public void drawHistoryTrack(BaiduMap baiduMap, List<LatLng> points, SortType sortType) {
        // Fewer than two points cannot form a line, so nothing is added and the map's status is
        // left as it was.
        if (points == null || points.size() < 2) {
            return;
        }
        // The copy lets the reverse below run without reordering the caller's list.
        List<LatLng> track = new ArrayList<LatLng>(points);
        // For desc the newest point comes first; reversing makes index 0 the earliest point, so
        // the start marker lands on the first fix and the end marker on the last.
        if (sortType == SortType.desc) {
            Collections.reverse(track);
        }
        baiduMap.addOverlay(new PolylineOptions().points(track).width(10).color(Color.rgb(18, 183, 246)));
        baiduMap.addOverlay(new MarkerOptions().position(track.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s)));
        baiduMap.addOverlay(new MarkerOptions().position(track.get(track.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e)));
        // The bounds take in every point of the track, so the new map status frames the whole
        // route and not just its two ends.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : track) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
