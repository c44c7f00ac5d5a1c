/*
 * Turns a JSON reply holding an int ret, a String msg and a data array into Java objects through
 * Gson, with each array element becoming one DataBean. The outer objectFromData parses the whole
 * reply in one pass, and DataBean.objectFromData parses a single element on its own. No field
 * carries a name annotation, so Gson matches JSON keys to field names exactly, and renaming a
 * field leaves that value unset after parsing. Every DataBean field is a String, so a numeric JSON
 * value is kept as its text and callers convert it themselves.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FreeRideInCityBean {

    /**
     * An int, so a reply that omits ret parses as 0, which cannot be told apart from a real 0. A
     * quoted number such as "1" is still read as 1, but non-numeric text makes Gson throw a
     * JsonSyntaxException.
     */
    private int ret;
    private String msg;
    /**
     * Stays null when the reply has no data key or sends JSON null, so callers must check before
     * iterating. An empty JSON array gives an empty list, not null.
     */
    private List<DataBean> data;

    /**
     * Builds a new Gson on every call. It returns null when str is null or empty, and malformed
     * JSON throws a JsonSyntaxException instead of returning a partly filled bean.
     */
    public static FreeRideInCityBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeRideInCityBean.class);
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The list is concatenated through its own toString, so each element prints through
     * DataBean.toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "FreeRideInCityBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Being static, a row needs no enclosing FreeRideInCityBean instance. Serializable requires
     * every instance field to be serializable, which holds while all fields are Strings; adding a
     * field of a non-serializable type would make serializing a row fail. The outer bean is not
     * Serializable, so Java serialization works on single rows, not on a whole reply.
     */
    public static class DataBean  implements Serializable {

        /**
         * Every field is a String whatever type the JSON sends, and an absent key stays null. Code
         * that does arithmetic on coordinates, distances or counts must handle both null and
         * non-numeric text.
         */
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
        private String or_id;
        private String distance;
        private String nickname;
        private String pa_phone;
        private String head_img;
        private String matching_degree;
        private String budget;
        private String is_intercity;
        private String dr_orid;

        /**
         * Takes all thirty-one fields by position. end_lon comes before end_lat, while start_lat
         * comes before start_lon, so a caller that passes the end pair in the same order as the
         * start pair stores them swapped. Gson does not run this constructor when parsing, because
         * it only calls a no-argument constructor and otherwise allocates the object without one.
         */
        public DataBean(String id, String p_id, String order_time, String start_address, String start_lat, String start_lon, String end_address, String end_lon, String end_lat, String number, String start_cityid, String start_childcityid, String end_cityid, String end_childcityid, String o_type, String status, String saymore, String thank_tip, String is_permit, String others, String alldistance, String time, String or_id, String distance, String nickname, String pa_phone, String head_img, String matching_degree, String budget, String is_intercity, String dr_orid) {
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
            this.others = others;
            this.alldistance = alldistance;
            this.time = time;
            this.or_id = or_id;
            this.distance = distance;
            this.nickname = nickname;
            this.pa_phone = pa_phone;
            this.head_img = head_img;
            this.matching_degree = matching_degree;
            this.budget = budget;
            this.is_intercity = is_intercity;
            this.dr_orid = dr_orid;
        }

        /**
         * Parses one row's JSON object alone. Like the outer objectFromData, it returns null for
         * null or empty input and throws on malformed JSON.
         */
        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getStart_address() {
            return start_address;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        /**
         * Returns the raw text as received. For example, Double.parseDouble on this value throws a
         * NullPointerException when the key was absent, and a NumberFormatException when the text
         * is not numeric.
         */
        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getIs_permit() {
            return is_permit;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }


        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        /**
         * Kept as text, like distance below. Comparing two rows by this value with String order
         * puts "10" before "9", so callers must convert to numbers before sorting.
         */
        public String getAlldistance() {
            return alldistance;
        }

        public void setAlldistance(String alldistance) {
            this.alldistance = alldistance;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOr_id() {
            return or_id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPa_phone() {
            return pa_phone;
        }

        public void setPa_phone(String pa_phone) {
            this.pa_phone = pa_phone;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        /**
         * A String here, but an int in FreeRideOrderDetialBean's DataBean. Code that moves a value
         * between the two beans must convert it.
         */
        public String getMatching_degree() {
            return matching_degree;
        }

        public void setMatching_degree(String matching_degree) {
            this.matching_degree = matching_degree;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getIs_intercity() {
            return is_intercity;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public String getDr_orid() {
            return dr_orid;
        }

        public void setDr_orid(String dr_orid) {
            this.dr_orid = dr_orid;
        }

        /**
         * Wraps each field in quotes, so a null field prints as nickname='null'. In log output
         * that looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", p_id='" + p_id + '\'' +
                    ", order_time='" + order_time + '\'' +
                    ", start_address='" + start_address + '\'' +
                    ", start_lat='" + start_lat + '\'' +
                    ", start_lon='" + start_lon + '\'' +
                    ", end_address='" + end_address + '\'' +
                    ", end_lon='" + end_lon + '\'' +
                    ", end_lat='" + end_lat + '\'' +
                    ", number='" + number + '\'' +
                    ", start_cityid='" + start_cityid + '\'' +
                    ", start_childcityid='" + start_childcityid + '\'' +
                    ", end_cityid='" + end_cityid + '\'' +
                    ", end_childcityid='" + end_childcityid + '\'' +
                    ", o_type='" + o_type + '\'' +
                    ", status='" + status + '\'' +
                    ", saymore='" + saymore + '\'' +
                    ", thank_tip='" + thank_tip + '\'' +
                    ", is_permit='" + is_permit + '\'' +
                    ", others='" + others + '\'' +
                    ", alldistance='" + alldistance + '\'' +
                    ", time='" + time + '\'' +
                    ", or_id='" + or_id + '\'' +
                    ", distance='" + distance + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", pa_phone='" + pa_phone + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", matching_degree='" + matching_degree + '\'' +
                    ", budget='" + budget + '\'' +
                    ", is_intercity='" + is_intercity + '\'' +
                    '}';
        }
    }
}
