// Stand-in for the Baidu Trace SDK's OnTrackListener: receives track query answers; the app overrides those it asks.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {

    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }
}
