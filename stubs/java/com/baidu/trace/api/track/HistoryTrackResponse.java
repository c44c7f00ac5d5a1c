// Stand-in for the Baidu Trace SDK's HistoryTrackResponse: one page of track points, the total number of points and
// the distance over all of them. The message is the answer's JSON text (status, message, total), as the app reads it.
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse {
    private final int status;
    private final String message;
    private final int total;
    private final double distance;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int status, String message, int total, double distance, List<TrackPoint> trackPoints) {
        this.status = status;
        this.message = message;
        this.total = total;
        this.distance = distance;
        this.trackPoints = trackPoints;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    /** Metres. */
    public double getDistance() {
        return distance;
    }

    /** Toll-road metres; the stand-in knows no toll roads. */
    public double getTollDistance() {
        return 0;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
