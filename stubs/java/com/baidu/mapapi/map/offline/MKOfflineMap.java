// Stand-in for the Baidu Map SDK's MKOfflineMap: offline city maps. There is no map data to fetch, so a started
// download completes at once (one progress event at 100%, posted on the main looper). Records live for the process,
// as the SDK's live on the device.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final Map<Integer, MKOLUpdateElement> records = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public void init(MKOfflineMapListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return records.get(cityId);
    }

    /** Starts (or resumes) the download of a city's map; false for an id that names no city. */
    public boolean start(final int cityId) {
        if (cityId <= 0) {
            return false;
        }
        final MKOLUpdateElement e = records.containsKey(cityId) ? records.get(cityId) : new MKOLUpdateElement();
        if (e.status == MKOLUpdateElement.FINISHED) {
            return true;
        }
        e.cityID = cityId;
        e.cityName = String.valueOf(cityId);
        e.status = MKOLUpdateElement.DOWNLOADING;
        records.put(cityId, e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e.status != MKOLUpdateElement.DOWNLOADING) {
                    return;
                }
                e.ratio = 100;
                e.status = MKOLUpdateElement.FINISHED;
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                }
            }
        });
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement e = records.get(cityId);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
            return false;
        }
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityId) {
        return records.remove(cityId) != null;
    }
}
