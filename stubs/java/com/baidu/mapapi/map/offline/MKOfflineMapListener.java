// Stand-in for the Baidu Map SDK's MKOfflineMapListener: told of offline-map download events.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    /** For MKOfflineMap.TYPE_DOWNLOAD_UPDATE, state is the city id. */
    void onGetOfflineMapState(int type, int state);
}
