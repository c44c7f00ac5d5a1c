/*
 * Turns a JSON reply with ret, msg and a single data object into FreeRideMapBean through Gson. The
 * nested DataBean holds one record's origin_* and bourn_* address fields, city ids and a status.
 * Unlike FreeRideInCityBean, data here is one object, so a reply whose data is a JSON array makes
 * Gson throw a JsonSyntaxException. Field names double as JSON keys.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

public class FreeRideMapBean {

    private int ret;
    private String msg;
    /**
     * Null when the reply carries no data key, so getData callers must check it before reading any
     * fields.
     */
    private DataBean data;

    /**
     * Returns null for null or empty input and throws a JsonSyntaxException on malformed JSON or
     * when a key's type does not fit its field.
     */
    public static FreeRideMapBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeRideMapBean.class);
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declares no constructor, so Gson parses through the implicit no-argument one.
     */
    public static class DataBean {

        /**
         * id and status are ints here, while the id fields in the other beans are Strings. An
         * absent key gives 0, quoted digits such as "7" still parse, and other text or a fraction
         * such as 7.5 makes Gson throw.
         */
        private int id;
        private String sed_id;
        private String origin_address;
        private String origin_lon;
        private String origin_lat;
        /**
         * Kept as text even though seat counts are numbers. Callers must parse it and handle null
         * when the key is absent.
         */
        private String residue_seat;
        private String start_cityid;
        private String start_childcityid;
        private String end_cityid;
        private String end_childcityid;
        private String is_auto;
        private int status;
        private String addtime;
        private String is_intercity;
        private String alldistance;
        private String bourn_address;
        private String bourn_lat;
        private String bourn_lon;
        private String origin_time;

        /**
         * Parses a bare data object without the ret and msg wrapper, and handles input the same
         * way as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSed_id() {
            return sed_id;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public String getOrigin_address() {
            return origin_address;
        }

        public void setOrigin_address(String origin_address) {
            this.origin_address = origin_address;
        }

        public String getOrigin_lon() {
            return origin_lon;
        }

        public void setOrigin_lon(String origin_lon) {
            this.origin_lon = origin_lon;
        }

        public String getOrigin_lat() {
            return origin_lat;
        }

        public void setOrigin_lat(String origin_lat) {
            this.origin_lat = origin_lat;
        }

        public String getResidue_seat() {
            return residue_seat;
        }

        public void setResidue_seat(String residue_seat) {
            this.residue_seat = residue_seat;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public void setEnd_cityid(String end_cityid) {
            this.end_cityid = end_cityid;
        }

        public String getEnd_childcityid() {
            return end_childcityid;
        }

        public void setEnd_childcityid(String end_childcityid) {
            this.end_childcityid = end_childcityid;
        }

        public String getIs_auto() {
            return is_auto;
        }

        public void setIs_auto(String is_auto) {
            this.is_auto = is_auto;
        }

        /**
         * Returns 0 both when the reply sent 0 and when it omitted status, so the two cases cannot
         * be told apart here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public String getBourn_address() {
            return bourn_address;
        }

        public void setBourn_address(String bourn_address) {
            this.bourn_address = bourn_address;
        }

        public String getBourn_lat() {
            return bourn_lat;
        }

        public void setBourn_lat(String bourn_lat) {
            this.bourn_lat = bourn_lat;
        }

        public String getBourn_lon() {
            return bourn_lon;
        }

        public void setBourn_lon(String bourn_lon) {
            this.bourn_lon = bourn_lon;
        }

        public String getOrigin_time() {
            return origin_time;
        }

        public void setOrigin_time(String origin_time) {
            this.origin_time = origin_time;
        }
    }
}
