/*
 * Models a JSON response of a ret code and a list of driver trip records, parsed with Gson by
 * matching JSON keys to the Java field names. Unlike FreeRideCommomUsedBean it has no msg field,
 * and Gson skips unknown keys, so any msg in the JSON is dropped. Every record value is a String
 * and is passed through unchanged by its accessors.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FreeRideDriverListBean {
    /**
     * Primitive int: a response without ret parses to 0.
     */
    private int ret;
    /**
     * Null when the data key is absent; an empty JSON array gives an empty list.
     */
    private List<DataBean> data;
    /**
     * Builds a new Gson per call. Malformed JSON throws JsonSyntaxException, and a null input
     * returns null.
     */
    public static FreeRideDriverListBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeRideDriverListBean.class);
    }

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trip record; Serializable works because all its fields are Strings.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String sed_id;
        private String origin_time;
        private String origin_address;
        /**
         * Coordinates are text. Both the origin and bourn pairs are declared and passed longitude
         * first, then latitude.
         */
        private String origin_lon;
        private String origin_lat;
        private String bourn_address;
        private String bourn_lon;
        private String bourn_lat;
        private String is_intercity;
        private String addtime;
        /**
         * Seat count kept as text, so parse before doing arithmetic: "3" minus one needs
         * Integer.parseInt first to give 2.
         */
        private String residue_seat;
        private String status;
        private String alldistance;//预估距离
        private String is_auto;


        /**
         * Here both child ids come before both city ids, unlike the start-then-end grouping in
         * FreeRideCommomUsedBean.
         */
        private String start_childcityid;
        private String end_childcityid;
        private String start_cityid;
        private String end_cityid;
        /**
         * or_id and dr_orid are separate values; nothing here copies one into the other.
         */
        private String or_id;
        private String dr_orid;//乘客返回的司机的订单id

        /**
         * Takes 21 Strings positionally in field-declaration order, so swapped arguments compile
         * silently. Gson never calls it during parsing because there is no no-argument
         * constructor. It allocates the object directly, leaving absent JSON keys null.
         */
        public DataBean(String id, String sed_id, String origin_time, String origin_address, String origin_lon, String origin_lat, String bourn_address, String bourn_lon, String bourn_lat, String is_intercity, String addtime, String residue_seat, String status, String alldistance, String is_auto, String start_childcityid, String end_childcityid, String start_cityid, String end_cityid, String or_id, String dr_orid) {
            this.id = id;
            this.sed_id = sed_id;
            this.origin_time = origin_time;
            this.origin_address = origin_address;
            this.origin_lon = origin_lon;
            this.origin_lat = origin_lat;
            this.bourn_address = bourn_address;
            this.bourn_lon = bourn_lon;
            this.bourn_lat = bourn_lat;
            this.is_intercity = is_intercity;
            this.addtime = addtime;
            this.residue_seat = residue_seat;
            this.status = status;
            this.alldistance = alldistance;
            this.is_auto = is_auto;
            this.start_childcityid = start_childcityid;
            this.end_childcityid = end_childcityid;
            this.start_cityid = start_cityid;
            this.end_cityid = end_cityid;
            this.or_id = or_id;
            this.dr_orid = dr_orid;
        }

        /**
         * Parses one record on its own, with the same failure behavior as the outer parser.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Getters return fields as stored. Gson bypasses them and the setters, so changing these
         * methods does not change parsing.
         */
        public String getId() {
            return id;
        }

        public String getSed_id() {
            return sed_id;
        }

        public String getOrigin_time() {
            return origin_time;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public String getOrigin_lon() {
            return origin_lon;
        }

        public String getOrigin_lat() {
            return origin_lat;
        }

        public String getBourn_address() {
            return bourn_address;
        }

        public String getBourn_lon() {
            return bourn_lon;
        }

        public String getBourn_lat() {
            return bourn_lat;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        /**
         * addtime is returned as raw text; compare times only after parsing them.
         */
        public String getAddtime() {
            return addtime;
        }

        public String getResidue_seat() {
            return residue_seat;
        }

        public String getStatus() {
            return status;
        }

        public String getAlldistance() {
            return alldistance;
        }

        /**
         * is_auto is a text flag, not a boolean, so checks must compare strings.
         */
        public String getIs_auto() {
            return is_auto;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public String getOr_id() {
            return or_id;
        }

        public String getDr_orid() {
            return dr_orid;
        }

        /**
         * Setters store any value, null included, without checks.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public void setOrigin_time(String origin_time) {
            this.origin_time = origin_time;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public void setOrigin_lon(String origin_lon) {
            this.origin_lon = origin_lon;
        }

        public void setOrigin_lat(String origin_lat) {
            this.origin_lat = origin_lat;
        }

        public void setBourn_address(String bourn_address) {
            this.bourn_address = bourn_address;
        }

        public void setBourn_lon(String bourn_lon) {
            this.bourn_lon = bourn_lon;
        }

        public void setBourn_lat(String bourn_lat) {
            this.bourn_lat = bourn_lat;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setResidue_seat(String residue_seat) {
            this.residue_seat = residue_seat;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public void setIs_auto(String is_auto) {
            this.is_auto = is_auto;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        /**
         * dr_orid, like every field, stays null unless it is set here, in the constructor, or by
         * Gson.
         */
        public void setDr_orid(String dr_orid) {
            this.dr_orid = dr_orid;
        }
    }
}
