package com.belrerex.driver.entity;

/**
 * EventBus event carrying a command string, e.g. "visiable_btn_end_position".
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
