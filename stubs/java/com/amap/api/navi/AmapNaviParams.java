// Stand-in for the AMap navigation SDK's AmapNaviParams: the start, pass-by points and end of a navigation.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    final Poi start;
    final Poi end;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
    }

    /** The stand-in speaks no guidance. */
    public void setUseInnerVoice(boolean use) {
    }
}
