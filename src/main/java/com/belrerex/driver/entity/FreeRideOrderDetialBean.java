/*
 * Turns a single-order JSON reply (ret, msg, data) into FreeRideOrderDetialBean and its nested
 * DataBean through Gson. DataBean mixes three kinds of field. Strings keep any scalar as text, the
 * ints type, distance and matching_degree need integral JSON numbers, and the Object fields take
 * whatever JSON shape arrives. A second path builds a DataBean by hand through its ten-argument
 * constructor, which fills a subset and leaves the rest null or 0. Neither class implements
 * Serializable.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

public class FreeRideOrderDetialBean {

    private int ret;
    private String msg;
    private DataBean data;

    /**
     * Returns null for null or empty input and throws a JsonSyntaxException on malformed JSON. A
     * type clash in any int field makes the whole parse fail, not just that field.
     */
    public static FreeRideOrderDetialBean objectFromData(String str) {
        return new Gson().fromJson(str, FreeRideOrderDetialBean.class);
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
     * There is no no-argument constructor, so Gson parses without running the ten-argument one.
     * Parsed instances hold only what the JSON supplies.
     */
    public static class DataBean {

        private String id;
        private String sed_id;
        private String p_id;
        private String number;
        private String time;
        private String order_no;
        private String child_cityid;
        private String others;
        private String saymore;
        private String thank_tip;
        private String bill_status;
        private String remind;
        private String budget;
        private String amount;
        private String cityid;
        /**
         * A single String, unlike the separate start_lat and start_lon fields in
         * FreeRideInCityBean. Nothing here splits or checks it, so callers parse it themselves and
         * handle null.
         */
        private String start_lonlat;
        private String start_addr;
        private String end_lonlat;
        private String end_addr;
        private String status;
        private String payment;
        private String yy_status;
        private String penalties;
        private String o_type;
        /**
         * An int, so it defaults to 0 when absent. Quoted digits parse, but other text throws
         * during parsing.
         */
        private int type;
        private String platform;
        private String com_id;
        private String vou_id;
        private String chartered_bus;
        private String r_id;
        /**
         * Gson fills an Object field by the JSON it finds: a String, a Double for any number, a
         * Boolean, a map for an object, a list for an array, or null. For example, a JSON 5
         * arrives as the Double 5.0, so casting it to String throws a ClassCastException; check
         * the runtime type first.
         */
        private Object t_phone;
        private String circuit_id;
        private String circuit_type;
        private String h_id;
        private String receiving_time;
        private Object air_id;
        /**
         * An int, so a fractional JSON number such as 3.5 makes Gson throw instead of rounding. A
         * missing key leaves 0.
         */
        private int distance;
        private String sorry_message;
        /**
         * An int here but a String in FreeRideInCityBean. A value such as 80.5 fails to parse into
         * this field, while the other bean keeps it as text.
         */
        private int matching_degree;
        /**
         * Like the other Object fields, a number here arrives as a Double and text as a String.
         * Callers must use instanceof checks before casting.
         */
        private Object yytime;
        private String nickname;
        private String fee_id;
        /**
         * pay_id and pay_amount are Objects, so an amount sent as a number arrives as a Double,
         * while amount above is always text.
         */
        private Object pay_id;
        private Object pay_amount;
        private String is_girl;
        private String head_img;
        private String pa_phone;
        private String p_status;
        private String c_status;
        private Object c_id;

        /**
         * The parameter order differs from the field order. p_status and status come first, then
         * both lonlat values, then both addresses, with nickname, head_img, pa_phone and c_status
         * last. For example, new DataBean("1", "2", ...) sets p_status to "1" and status to "2".
         * Every field not passed stays null, and the ints stay 0.
         */
        public DataBean(String p_status, String status, String start_lonlat, String end_lonlat
                , String start_addr, String end_addr, String nickname, String head_img, String pa_phone, String c_status) {
            this.start_lonlat = start_lonlat;
            this.end_lonlat = end_lonlat;
            this.start_addr = start_addr;
            this.end_addr = end_addr;
            this.nickname = nickname;
            this.head_img = head_img;
            this.pa_phone = pa_phone;
            this.p_status = p_status;
            this.status = status;
            this.c_status = c_status;
        }

        /**
         * Parses a bare data object without the ret and msg wrapper, and handles input the same
         * way as the outer objectFromData.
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

        public String getSed_id() {
            return sed_id;
        }

        public void setSed_id(String sed_id) {
            this.sed_id = sed_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getChild_cityid() {
            return child_cityid;
        }

        public void setChild_cityid(String child_cityid) {
            this.child_cityid = child_cityid;
        }

        public String getOthers() {
            return others;
        }

        public void setOthers(String others) {
            this.others = others;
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

        public String getBill_status() {
            return bill_status;
        }

        public void setBill_status(String bill_status) {
            this.bill_status = bill_status;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getBudget() {
            return budget;
        }

        public void setBudget(String budget) {
            this.budget = budget;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getStart_lonlat() {
            return start_lonlat;
        }

        public void setStart_lonlat(String start_lonlat) {
            this.start_lonlat = start_lonlat;
        }

        public String getStart_addr() {
            return start_addr;
        }

        public void setStart_addr(String start_addr) {
            this.start_addr = start_addr;
        }

        public String getEnd_lonlat() {
            return end_lonlat;
        }

        public void setEnd_lonlat(String end_lonlat) {
            this.end_lonlat = end_lonlat;
        }

        public String getEnd_addr() {
            return end_addr;
        }

        public void setEnd_addr(String end_addr) {
            this.end_addr = end_addr;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getYy_status() {
            return yy_status;
        }

        public void setYy_status(String yy_status) {
            this.yy_status = yy_status;
        }

        public String getPenalties() {
            return penalties;
        }

        public void setPenalties(String penalties) {
            this.penalties = penalties;
        }

        public String getO_type() {
            return o_type;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getCom_id() {
            return com_id;
        }

        public void setCom_id(String com_id) {
            this.com_id = com_id;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getChartered_bus() {
            return chartered_bus;
        }

        public void setChartered_bus(String chartered_bus) {
            this.chartered_bus = chartered_bus;
        }

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public Object getT_phone() {
            return t_phone;
        }

        public void setT_phone(Object t_phone) {
            this.t_phone = t_phone;
        }

        public String getCircuit_id() {
            return circuit_id;
        }

        public void setCircuit_id(String circuit_id) {
            this.circuit_id = circuit_id;
        }

        public String getCircuit_type() {
            return circuit_type;
        }

        public void setCircuit_type(String circuit_type) {
            this.circuit_type = circuit_type;
        }

        public String getH_id() {
            return h_id;
        }

        public void setH_id(String h_id) {
            this.h_id = h_id;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public Object getAir_id() {
            return air_id;
        }

        public void setAir_id(Object air_id) {
            this.air_id = air_id;
        }

        /**
         * Returns 0 both for a real distance of 0 and for a reply without the key.
         */
        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public String getSorry_message() {
            return sorry_message;
        }

        public void setSorry_message(String sorry_message) {
            this.sorry_message = sorry_message;
        }

        public int getMatching_degree() {
            return matching_degree;
        }

        public void setMatching_degree(int matching_degree) {
            this.matching_degree = matching_degree;
        }

        public Object getYytime() {
            return yytime;
        }

        public void setYytime(Object yytime) {
            this.yytime = yytime;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFee_id() {
            return fee_id;
        }

        public void setFee_id(String fee_id) {
            this.fee_id = fee_id;
        }

        public Object getPay_id() {
            return pay_id;
        }

        public void setPay_id(Object pay_id) {
            this.pay_id = pay_id;
        }

        public Object getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(Object pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getIs_girl() {
            return is_girl;
        }

        public void setIs_girl(String is_girl) {
            this.is_girl = is_girl;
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

        public String getP_status() {
            return p_status;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        /**
         * Returns whatever type Gson chose for the JSON value, or null, so callers must test the
         * type before casting.
         */
        public Object getC_id() {
            return c_id;
        }

        public void setC_id(Object c_id) {
            this.c_id = c_id;
        }
    }
}
