package com.belrerex.driver.entity;

/**
 * One row of the "info" table (notices): _id, type, time and content.
 */
public class Info {
    private int _id;
    private int type;
    private String time;
    private String content;

    public Info(int _id, int type, String time, String content) {
        this._id = _id;
        this.type = type;
        this.time = time;
        this.content = content;
    }

    public int get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
