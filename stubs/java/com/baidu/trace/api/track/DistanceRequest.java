// Stand-in for the Baidu Trace SDK's DistanceRequest: asks the distance an entity travelled between two times (seconds).
package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;

/**
 * The setters from setServiceId on store nothing, so queries here never denoise or supplement the
 * track.
 */
public class DistanceRequest {
    private String entityName = "";
    private long startTime, endTime;

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setServiceId(long serviceId) {
    }

    public void setProcessed(boolean processed) {
    }

    public void setProcessOption(ProcessOption option) {
    }

    public void setSupplementMode(SupplementMode mode) {
    }
}
