/*
 * Turns a JSON reply with ret, msg and one data object into FreeTripDetialOderUnfinishBean through
 * Gson. Its DataBean carries six String fields: id, start_addr, end_addr, nickname, head_img and
 * pa_phone. A six-argument constructor builds the same data by hand instead of parsing.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

public class FreeTripDetialOderUnfinishBean {

    private int ret;
    private String msg;
    /**
     * Null when the reply has no data key, so callers must check it before reading addresses or
     * contact fields.
     */
    private DataBean data;

    public static FreeTripDetialOderUnfinishBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeTripDetialOderUnfinishBean.class);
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

    public static class DataBean {

        private String start_addr;
        private String end_addr;
        private String nickname;
        private String head_img;
        private String pa_phone;
        private String id;

        /**
         * The order is id, start_addr, end_addr, nickname, pa_phone, head_img, so pa_phone comes
         * before head_img even though the assignments below run the other way. Swapping the last
         * two arguments would store the phone value as the image. Gson does not run this
         * constructor when parsing.
         */
        public DataBean(String id, String start_addr, String end_addr, String nickname, String pa_phone, String head_img) {
            this.id = id;
            this.start_addr = start_addr;
            this.end_addr = end_addr;
            this.nickname = nickname;
            this.head_img = head_img;
            this.pa_phone = pa_phone;
        }

        /**
         * Returns null for null or empty input and throws a JsonSyntaxException on malformed JSON.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getPa_phone() {
            return pa_phone;
        }

        public void setPa_phone(String pa_phone) {
            this.pa_phone = pa_phone;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
