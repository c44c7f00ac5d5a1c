package com.belrerex.driver.entity;

/**
 * EventBus event posted after a payment; subscribers close their screen when isFinish() is true.
 */
public class ActivityFinishBean {
    private boolean finish;

    public ActivityFinishBean(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
