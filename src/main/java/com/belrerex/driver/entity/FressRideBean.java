/*
 * Holds a response envelope with an integer code, a message string and a list of ride entries.
 * Each entry is a DataBean of seventeen string fields covering an origin, a destination, times and
 * distance values. The envelope is filled through setters and each entry through its all-argument
 * constructor or setters, then read back through matching getters. No method here checks, converts
 * or parses any value, so any number or time inside the strings must be interpreted by the caller.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;
import java.util.List;

public class FressRideBean {

    /**
     * Defaults to 0 when never set, since it is a primitive int; nothing here gives particular
     * values a meaning.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called; getData hands back this same list reference, so a caller that
     * adds or removes entries changes the bean's contents.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Only the entry type implements Serializable, so an entry can be serialized on its own while
     * the enclosing envelope cannot. With no serialVersionUID declared, Java derives one from the
     * class shape, so adding, removing or retyping a field makes earlier serialized entries fail
     * to deserialize.
     */
    public static class DataBean implements Serializable {
        /**
         * Takes all seventeen values positionally, each a String, so swapping two arguments
         * compiles without error; the parameter order matches the field order below, for example
         * the fourth argument lands in origin_longitude and the fifth in origin_latitude.
         */
        public DataBean(String id, String sed_id, String origin_address, String origin_longitude, String origin_latitude, String origin_time, String bourn_address, String bourn_longitude, String bourn_latitude, String bourn_time, String is_intercity, String add_time, String c_name, String is_work, String alldistance, String distance, String dr_orid) {
            this.id = id;
            this.sed_id = sed_id;
            this.origin_address = origin_address;
            this.origin_longitude = origin_longitude;
            this.origin_latitude = origin_latitude;
            this.origin_time = origin_time;
            this.bourn_address = bourn_address;
            this.bourn_longitude = bourn_longitude;
            this.bourn_latitude = bourn_latitude;
            this.bourn_time = bourn_time;
            this.is_intercity = is_intercity;
            this.add_time = add_time;
            this.c_name = c_name;
            this.is_work = is_work;
            this.alldistance = alldistance;
            this.distance = distance;
            this.dr_orid = dr_orid;
        }

        private String id;
        private String sed_id;
        private String origin_address;
        /**
         * Longitude and latitude are stored as text rather than numbers, so an unparsable value is
         * accepted here and only surfaces where some caller converts it.
         */
        private String origin_longitude;
        private String origin_latitude;
        private String origin_time;
        private String bourn_address;
        private String bourn_longitude;
        private String bourn_latitude;
        private String bourn_time;
        private String is_intercity;
        private String add_time;
        private String c_name;
        private String is_work;
        private String alldistance;
        private String distance;
        private String dr_orid;

        public String getAdd_time() {
            return add_time;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public String getBourn_address() {
            return bourn_address;
        }

        public String getBourn_latitude() {
            return bourn_latitude;
        }

        public String getBourn_longitude() {
            return bourn_longitude;
        }

        public String getBourn_time() {
            return bourn_time;
        }

        public String getC_name() {
            return c_name;
        }

        public String getDistance() {
            return distance;
        }

        public String getDr_orid() {
            return dr_orid;
        }

        public String getId() {
            return id;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public String getIs_work() {
            return is_work;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public String getOrigin_latitude() {
            return origin_latitude;
        }

        public String getOrigin_longitude() {
            return origin_longitude;
        }

        public String getOrigin_time() {
            return origin_time;
        }

        public String getSed_id() {
            return sed_id;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public void setBourn_address(String bourn_address) {
            this.bourn_address = bourn_address;
        }

        public void setBourn_latitude(String bourn_latitude) {
            this.bourn_latitude = bourn_latitude;
        }

        public void setBourn_longitude(String bourn_longitude) {
            this.bourn_longitude = bourn_longitude;
        }

        public void setBourn_time(String bourn_time) {
            this.bourn_time = bourn_time;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDr_orid(String dr_orid) {
            this.dr_orid = dr_orid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public void setIs_work(String is_work) {
            this.is_work = is_work;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public void setOrigin_latitude(String origin_latitude) {
            this.origin_latitude = origin_latitude;
        }

        public void setOrigin_longitude(String origin_longitude) {
            this.origin_longitude = origin_longitude;
        }

        public void setOrigin_time(String origin_time) {
            this.origin_time = origin_time;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }
    }
}
