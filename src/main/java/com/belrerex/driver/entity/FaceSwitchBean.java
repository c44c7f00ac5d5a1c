package com.belrerex.driver.entity;

/**
 * EventBus event carrying the ret code of the face-scan switch query; 200 means it is on.
 */
public class FaceSwitchBean {
    private int ret;

    public FaceSwitchBean(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }
}
