// Stand-in for the Baidu Trace SDK's DistanceResponse. The message is the answer's JSON text, as the app reads it.
package com.baidu.trace.api.track;

public class DistanceResponse {
    private final int status;
    private final String message;
    private final double distance;

    public DistanceResponse(int status, String message, double distance) {
        this.status = status;
        this.message = message;
        this.distance = distance;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** Metres. */
    public double getDistance() {
        return distance;
    }
}
