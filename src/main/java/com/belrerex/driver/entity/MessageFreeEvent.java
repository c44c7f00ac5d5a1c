/*
 * Bundles three strings, a message, a value and an or_id, which the constructor sets together and
 * the setters can later replace one at a time, with no checks on any of them.
 */
package com.belrerex.driver.entity;

public class MessageFreeEvent {
    private String message,val,or_id;
    public MessageFreeEvent(String message,String val,String or_id){
        this.message=message;
        this.val=val;
        this.or_id=or_id;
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
