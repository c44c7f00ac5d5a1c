package com.belrerex.driver.entity;

/**
 * One complaint reason as listed by the server.
 */
public class ComplaintCancelBean {
    private String mess;

    public ComplaintCancelBean(String mess) {
        this.mess = mess;
    }

    public String getMess() {
        return mess;
    }
}
