/*
 * A plain Gson target whose fields are filled by reflection from matching JSON keys, so they must
 * keep these names; a key missing from the JSON leaves its list null or ret at 0.
 */
package com.belrerex.driver.entity;

import java.util.List;

/**
 * Gson envelope of the bookable days: ret, msg and data[].{name, hour[]}.
 */
public class FaceToFaceTimeBean {

    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<String> hour;

        public String getName() {
            return name;
        }

        public List<String> getHour() {
            return hour;
        }
    }
}
