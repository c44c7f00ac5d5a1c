// Stand-in for the Baidu Trace SDK's ProcessOption: track correction settings (denoise, vacuate, bind to roads). The
// stand-in has no road network, so queries use the points as traced.
package com.baidu.trace.model;

public class ProcessOption {

    public void setNeedDenoise(boolean need) {
    }

    public void setNeedVacuate(boolean need) {
    }

    public void setNeedMapMatch(boolean need) {
    }

    public void setRadiusThreshold(int radius) {
    }

    public void setTransportMode(TransportMode mode) {
    }
}
