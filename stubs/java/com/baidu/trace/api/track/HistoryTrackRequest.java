// Stand-in for the Baidu Trace SDK's HistoryTrackRequest: asks an entity's track points between two times (seconds),
// one page at a time.
package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

public class HistoryTrackRequest {
    private String entityName = "";
    private long startTime, endTime;
    private int pageIndex = 1, pageSize = 100;
    private SortType sortType = SortType.asc;

    public HistoryTrackRequest() {
    }

    /**
     * This stub keeps only entityName, and its service id, processing, process-option and
     * supplement-mode setters store nothing, whereas the SDK's request keeps all of these for the
     * query.
     */
    public HistoryTrackRequest(int tag, long serviceId, String entityName) {
        this.entityName = entityName;
    }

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

    /** 1-based. */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public SortType getSortType() {
        return sortType;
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
