/*
 * Models a JSON response of a ret code, a msg text and a list of order records, and turns raw JSON
 * into it with Gson. Gson fills fields by reflection, using the exact Java field names as JSON
 * keys, so renaming any field silently leaves it null after parsing. Every record value, including
 * coordinates, counts and distances, is kept as a String, so numeric work happens in the caller
 * after parsing.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable, unlike its DataBean. Only single records, not the whole
 * response, can be passed through Java serialization.
 */
public class FreeRideCommomUsedBean {
    /**
     * ret is a primitive int, so a missing JSON key leaves it 0 rather than null, and that 0
     * cannot be told apart from a real zero.
     */
    private int ret;
    private String msg;
    /**
     * Null when the JSON has no data key; a JSON empty array gives an empty list instead.
     */
    private List<DataBean> data;

    /**
     * A fresh Gson is built on each call. Malformed JSON makes fromJson throw JsonSyntaxException,
     * and a null string yields null rather than an instance.
     */
    public static FreeRideCommomUsedBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeRideCommomUsedBean.class);
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each element of the data list is one order record; Serializable works because every field is
     * a String.
     */
    public static class DataBean implements Serializable {
        // 订单ID
        private String id;
        // 乘客ID
        private String p_id;
        // 接送时间
        private String order_time;
        // 起点地址
        private String start_address;
        // 起点纬度
        private String start_lat;
        // 起点经度
        private String start_lon;
        // 目的地址
        private String end_address;
        // 目的地址经度
        private String end_lon;
        // 目的地纬度
        private String end_lat;
        // 乘车人数
        private String number;
        // 城市ID
        private String start_cityid;
        // 城市子ID
        private String start_childcityid;
        // 市ID
        private String end_cityid;
        // 市子ID
        private String end_childcityid;
        // 订单类型
        private String o_type;
        // 状态
        private String status;

        //对司机说
        private String saymore;
        /**
         * Like the fields above, these hold server text as-is with no validation or defaulting.
         */
        private String thank_tip;
        private String is_permit;
        //备注
        private String others;
        private String alldistance;
        private String time;
        /**
         * or_id sits alongside id as a separate value; neither is derived from the other here.
         */
        private String or_id;

        private String is_intercity;//是否跨城市
        private String budget;//预算费用
        private String any_time_go;//是否随时走
        private String etime;//该单结束时间

        /**
         * distance and enddistance are strings, so sorting records by them as-is gives text order,
         * for example "10" before "9".
         */
        private String distance;//距离
        private String enddistance;//距离终点距离

        private String nickname;//乘客昵称
        private String pa_phone;//乘客电话
        private String head_img;//用户头像

        /**
         * Also text; compare scores only after converting them to numbers.
         */
        private String matching_degree;//匹配分数

        /**
         * Parses a single record rather than a whole response, with the same Gson failure behavior
         * as the outer parser.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Takes all 33 values positionally as Strings, so the compiler cannot catch swapped
         * arguments. Watch the coordinate order: the start pair comes latitude then longitude, but
         * the end pair comes end_lon then end_lat. Gson does not call this constructor when
         * parsing, since the class has no no-argument constructor. It allocates the object
         * directly, so fields missing from the JSON stay null instead of getting constructor
         * values.
         */
        public DataBean(String id, String p_id, String order_time, String start_address, String start_lat, String start_lon, String end_address, String end_lon, String end_lat, String number, String start_cityid, String start_childcityid, String end_cityid, String end_childcityid, String o_type, String status, String saymore, String thank_tip, String is_permit, String others, String alldistance, String time, String or_id, String is_intercity, String budget, String any_time_go, String etime, String distance, String enddistance, String nickname, String pa_phone, String head_img, String matching_degree) {
            // Each parameter is assigned to the field of the same name, so adding a field means
            // adding both a parameter and an assignment here.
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
            this.or_id = or_id;
            this.is_intercity = is_intercity;
            this.budget = budget;
            this.any_time_go = any_time_go;
            this.etime = etime;
            this.distance = distance;
            this.enddistance = enddistance;
            this.nickname = nickname;
            this.pa_phone = pa_phone;
            this.head_img = head_img;
            this.matching_degree = matching_degree;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
            this.id = id;
        }

        /**
         * The getters and setters below are plain field access. Gson reads and writes the fields
         * directly, so editing these methods does not change how JSON is parsed.
         */
        public String getId() {
            return id;
        }

        public String getP_id() {
            return p_id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getNumber() {
            return number;
        }

        public String getStart_cityid() {
            return start_cityid;
        }

        public String getStart_childcityid() {
            return start_childcityid;
        }

        public String getEnd_cityid() {
            return end_cityid;
        }

        public String getO_type() {
            return o_type;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Setters accept any value, null included; nothing is checked.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setStart_address(String start_address) {
            this.start_address = start_address;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setStart_cityid(String start_cityid) {
            this.start_cityid = start_cityid;
        }

        public void setStart_childcityid(String start_childcityid) {
            this.start_childcityid = start_childcityid;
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

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSaymore() {
            return saymore;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getIs_permit() {
            return is_permit;
        }

        public String getOthers() {
            return others;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setIs_permit(String is_permit) {
            this.is_permit = is_permit;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        /**
         * alldistance is returned exactly as received, with no unit conversion or formatting here.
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

        /**
         * is_intercity and any_time_go are text flags, not booleans; their values are whatever the
         * server sends.
         */
        public String getIs_intercity() {
            return is_intercity;
        }

        public void setIs_intercity(String is_intercity) {
            this.is_intercity = is_intercity;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getAny_time_go() {
            return any_time_go;
        }

        public void setAny_time_go(String any_time_go) {
            this.any_time_go = any_time_go;
        }

        /**
         * etime is returned without parsing, so time comparisons require the caller to parse its
         * format.
         */
        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        /**
         * Both distance values are passed through untouched. A caller wanting numbers must parse
         * them and handle null or non-numeric text.
         */
        public String getDistance() {
            return distance;
        }

        public String getEnddistance() {
            return enddistance;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * pa_phone is stored as text, so leading zeros and plus signs survive.
         */
        public String getPa_phone() {
            return pa_phone;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEnddistance(String enddistance) {
            this.enddistance = enddistance;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPa_phone(String pa_phone) {
            this.pa_phone = pa_phone;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        /**
         * Returns the raw score text, or null when the JSON omitted the key.
         */
        public String getMatching_degree() {
            return matching_degree;
        }

        public void setMatching_degree(String matching_degree) {
            this.matching_degree = matching_degree;
        }
    }
}
