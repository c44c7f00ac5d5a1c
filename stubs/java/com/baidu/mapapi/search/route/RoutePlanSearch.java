// Stand-in for the Baidu Map SDK's RoutePlanSearch. A driving search has no road network to ask, so it answers with one
// route of straight segments from the start through the pass-by points to the end: its distance is the sum of the
// segments and its duration assumes an average speed of 30 km/h. The result is posted on the main looper, as the SDK
// calls back; destroy() drops the listener, so a search still posted answers no one.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double SPEED_METRES_PER_SECOND = 30 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) {
            nodes.addAll(option.passBy);
        }
        nodes.add(option.to);
        List<LatLng> points = new ArrayList<>();
        for (PlanNode node : nodes) {
            if (node == null || node.getLocation() == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                break;
            }
            points.add(node.getLocation());
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            double distance = 0;
            for (int i = 1; i < points.size(); i++) {
                distance += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
                steps.add(new DrivingRouteLine.DrivingStep(new ArrayList<>(points.subList(i - 1, i + 1))));
            }
            result.getRouteLines().add(new DrivingRouteLine(new RouteNode(points.get(0)),
                    new RouteNode(points.get(points.size() - 1)), Collections.unmodifiableList(steps),
                    (int) Math.round(distance), (int) Math.round(distance / SPEED_METRES_PER_SECOND)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }
}
