/*
 * Carries a message plus optional or_id and val. The constructor sets only message, so the other
 * two stay null until their setters run.
 */
package com.belrerex.driver.entity;

public class FaceEvent {

    private String message;
    private String or_id;
    private String val;

    public FaceEvent(String message) {
        this.message = message;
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
