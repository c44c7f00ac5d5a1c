package com.belrerex.driver.entity;

/**
 * EventBus event posted when a payment notice arrives ("ON_RECEIVED_MONEY").
 */
public class ReceivedMoneyEvent {
    private String message;

    public ReceivedMoneyEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
