/*
 * Describes a response shaped as ret, msg and a list of DataBean entries. Each entry holds route
 * addresses, coordinates, city ids, type, status, tip, distance, budget, two phone fields and
 * voiceaddr, all as strings. Unlike RideOrderBean it has no parsing helper and declares no
 * constructors. Both classes therefore have only the implicit no-argument constructor, and every
 * field keeps its default until a setter or a reflection-based mapper fills it.
 */
package com.belrerex.driver.entity;

import java.util.List;

public class SpecialPoolingCarListBean {

    /**
     * This is a primitive int, so an unset ret reads 0 and cannot be told apart from an explicit
     * 0.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called. getData returns this same list, so changes made through it
     * show up in the bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared as a static nested class, so it can be created without an outer
     * SpecialPoolingCarListBean instance, which reflection-based mappers need when building list
     * elements.
     */
    public static class DataBean {

        /**
         * Every field is a String, including coordinates and distance. Callers parse them, for
         * example Double.parseDouble(getStart_lat()), and must guard against null when a value was
         * never set.
         */
        private String e_id;
        private String p_id;
        private String start_address;
        private String start_lon;
        private String start_lat;
        private String end_address;
        private String end_lon;
        private String end_lat;
        private String time;
        /**
         * Distance is stored as the text given, with no unit or number format enforced.
         */
        private String alldistance;
        private String start_cityid;
        private String start_childcityid;
        private String end_cityid;
        private String end_childcityid;
        private String o_type;
        private String status;
        private String saymore;
        private String thank_tip;
        private String others;
        private String number;
        private String or_id;
        /**
         * t_phone and phone are kept separately with independent accessors, and neither is derived
         * from the other.
         */
        private String t_phone;
        /**
         * Held as text, so compare numerically only after parsing, since "10" sorts before "9" as
         * a string.
         */
        private String budget;
        /**
         * Accessor names follow JavaBeans rules, so getIsCallStatus and setIsCallStatus expose a
         * property named isCallStatus rather than callStatus.
         */
        private String isCallStatus;
        private String voiceaddr;
        private String phone;

        /**
         * Each getter and setter pair reads or writes one field with no validation, so null and
         * empty strings pass through unchanged.
         */
        public String getE_id() {
            return e_id;
        }

        public void setE_id(String e_id) {
            this.e_id = e_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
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

        public String getO_type() {
            return o_type;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSaymore() {
            return saymore;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOr_id() {
            return or_id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public String getT_phone() {
            return t_phone;
        }

        public void setT_phone(String t_phone) {
            this.t_phone = t_phone;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getIsCallStatus() {
            return isCallStatus;
        }

        public void setIsCallStatus(String isCallStatus) {
            this.isCallStatus = isCallStatus;
        }

        public String getVoiceaddr() {
            return voiceaddr;
        }

        public void setVoiceaddr(String voiceaddr) {
            this.voiceaddr = voiceaddr;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
