package com.belrerex.driver.entity;

/**
 * EventBus event (not an Activity) carrying the new status of a special pooling car trip.
 */
public class SpecialPoolingCarStatusActivity {
    private int status;

    public SpecialPoolingCarStatusActivity(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
