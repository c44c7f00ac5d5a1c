/*
 * Maps a JSON response shaped as ret, msg and a data array onto Java objects through Gson.
 * objectFromData parses the whole response, and Gson fills the nested DataBean list from the data
 * array. Each DataBean carries one entry's addresses, coordinates, city ids, type, status, tip,
 * distance and time, all as strings. Gson matches JSON keys to field names exactly, so a key such
 * as start_lat only arrives if the field keeps that name. Keys with no matching field are ignored.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.util.List;

public class RideOrderBean {

    /**
     * This is a primitive, so a response without ret reads as 0, the same as an explicit 0.
     */
    private int ret;
    private String msg;
    /**
     * Stays null when the response has no data key or data is null, while an empty array gives an
     * empty list.
     */
    private List<DataBean> data;

    /**
     * Builds a new Gson on each call and parses str directly. A null or empty string returns null,
     * and malformed JSON throws JsonSyntaxException.
     */
    public static RideOrderBean objectFromData(String str) {

        // RideOrderBean has only the implicit no-argument constructor, so Gson creates it normally
        // and then fills ret, msg and data.
        return new Gson().fromJson(str, RideOrderBean.class);
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every value is a String. Gson's string adapter also accepts JSON numbers and booleans, so
     * "start_lat": 30.5 arrives as "30.5", and callers parse coordinates and distances themselves.
     */
    public static class DataBean {

        private String id;
        private String p_id;
        private String order_time;
        private String start_address;
        private String start_lat;
        private String start_lon;
        private String end_address;
        private String end_lon;
        private String end_lat;
        private String number;
        private String start_cityid;
        private String start_childcityid;
        private String end_cityid;
        private String end_childcityid;
        private String o_type;
        private String status;
        private String saymore;
        private String thank_tip;
        private String is_permit;
        private String others;
        private String alldistance;
        private String time;

        /**
         * Gson does not run this constructor: with no no-argument constructor it allocates the
         * object directly and sets fields by reflection, so anything added here would not affect
         * parsed objects. Arguments are positional Strings, and end_lon comes before end_lat,
         * unlike the start pair where lat precedes lon.
         */
        public DataBean(String id, String p_id, String order_time, String start_address, String start_lat, String start_lon, String end_address, String end_lon, String end_lat, String number, String start_cityid, String start_childcityid, String end_cityid, String end_childcityid, String o_type, String status, String saymore, String thank_tip, String is_permit, String others, String alldistance, String time) {
            this.id = id;
            this.p_id = p_id;
            this.order_time = order_time;
            this.start_address = start_address;
            this.start_lat = start_lat;
            this.start_lon = start_lon;
            this.end_address = end_address;
            this.end_lon = end_lon;
            this.end_lat = end_lat;
            this.number = number;
            this.start_cityid = start_cityid;
            this.start_childcityid = start_childcityid;
            this.end_cityid = end_cityid;
            this.end_childcityid = end_childcityid;
            this.o_type = o_type;
            this.status = status;
            this.saymore = saymore;
            this.thank_tip = thank_tip;
            this.is_permit = is_permit;
            this.others = others;
            this.alldistance = alldistance;
            this.time = time;
        }

        /**
         * Parses one JSON object, such as a single element of the data array. Null, empty and
         * malformed input behave as in the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Accessors read and write single fields without checks, and getters return null for any
         * key absent from the parsed JSON.
         */
        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getId() {
            return id;
        }

        public String getIs_permit() {
            return is_permit;
        }

        public String getNumber() {
            return number;
        }

        public String getO_type() {
            return o_type;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOthers() {
            return others;
        }

        public String getP_id() {
            return p_id;
        }

        public String getSaymore() {
            return saymore;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getStatus() {
            return status;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getTime() {
            return time;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
