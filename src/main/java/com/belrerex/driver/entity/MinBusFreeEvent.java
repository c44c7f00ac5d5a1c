/*
 * Carries a message string plus optional val and or_id strings.
 */
package com.belrerex.driver.entity;

public class MinBusFreeEvent {
    private String message,val,or_id;
    /**
     * Sets only message; val and or_id stay null until their setters are called.
     */
    public MinBusFreeEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public String getOr_id() {
        return or_id;
    }

    public String getVal() {
        return val;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOr_id(String or_id) {
        this.or_id = or_id;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
