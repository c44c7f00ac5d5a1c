// Stand-in for the Baidu Trace SDK's LBSTraceClient. Gathering records the device position every gather interval
// (the same system properties as the location stand-in: location.lat / location.lng, BD-09) for the traced entity,
// in a store that lasts for the process. Queries answer from that store: a history query returns the entity's points
// between the two times, paged and sorted; a distance query sums the straight segments between those points.
// Callbacks are posted on the main looper.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK client reports device fixes to Baidu's tracking service and answers queries from there;
 * this stub reads the position from system properties and keeps points in a static in-memory map,
 * keyed only by entity name, for the life of the process. The context, service id and pack
 * interval are ignored.
 */
public class LBSTraceClient {
    private static final Map<String, List<TrackPoint>> tracks = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gatherInterval = 5;
    private String entityName;
    private boolean gathering;

    private final Runnable gather = new Runnable() {
        @Override
        public void run() {
            // Without the properties, every gathered point is the same default position, so
            // distance queries give 0.
            LatLng position = new LatLng(Double.parseDouble(System.getProperty("location.lat", "39.915119")),
                    Double.parseDouble(System.getProperty("location.lng", "116.403963")));
            synchronized (tracks) {
                List<TrackPoint> track = tracks.get(entityName);
                if (track == null) {
                    track = new ArrayList<>();
                    tracks.put(entityName, track);
                }
                track.add(new TrackPoint(position, System.currentTimeMillis() / 1000));
            }
            handler.postDelayed(this, gatherInterval * 1000L);
        }
    };

    public LBSTraceClient(Context context) {
    }

    /** Seconds between gathered points, and between uploads (the stand-in stores points at once). */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = Math.max(1, gatherInterval);
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        entityName = trace.entityName;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(0, "成功");
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        if (entityName != null && !gathering) {
            gathering = true;
            handler.post(gather);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(0, "成功");
            }
        });
    }

    public void stopTrace(Trace trace, final OnTraceListener listener) {
        gathering = false;
        handler.removeCallbacks(gather);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopTraceCallback(0, "成功");
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        List<TrackPoint> points = points(request.getEntityName(), request.getStartTime(), request.getEndTime());
        double distance = distance(points);
        if (request.getSortType() == SortType.desc) {
            Collections.reverse(points);
        }
        // Pages count from 1. With 25 points, pageIndex 2 and pageSize 10 give from 10 and to 20.
        // A page past the end is empty. The reported distance covers all matching points, not just
        // the page.
        int from = Math.min(points.size(), Math.max(0, (request.getPageIndex() - 1) * request.getPageSize()));
        int to = Math.min(points.size(), from + request.getPageSize());
        final HistoryTrackResponse response = new HistoryTrackResponse(0,
                "{\"status\":0,\"message\":\"成功\",\"total\":" + points.size() + "}", points.size(), distance,
                new ArrayList<>(points.subList(from, to)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(response);
            }
        });
    }

    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        double distance = distance(points(request.getEntityName(), request.getStartTime(), request.getEndTime()));
        final DistanceResponse response = new DistanceResponse(0,
                "{\"status\":0,\"message\":\"成功\",\"distance\":" + distance + "}", distance);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(response);
            }
        });
    }

    /** The entity's points from start to end time (inclusive), oldest first. */
    private static List<TrackPoint> points(String entityName, long startTime, long endTime) {
        List<TrackPoint> points = new ArrayList<>();
        synchronized (tracks) {
            List<TrackPoint> track = tracks.get(entityName);
            if (track != null) {
                for (TrackPoint p : track) {
                    if (p.getLocTime() >= startTime && p.getLocTime() <= endTime) {
                        points.add(p);
                    }
                }
            }
        }
        return points;
    }

    private static double distance(List<TrackPoint> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1).getLocation(), b = points.get(i).getLocation();
            sum += DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(a.getLatitude(), a.getLongitude()),
                    new com.baidu.mapapi.model.LatLng(b.getLatitude(), b.getLongitude()));
        }
        return sum;
    }
}
