/*
 * Models a JSON response with an integer code, a message and a list of DataBean entries, each
 * entry holding sixteen string fields. Both the outer type and DataBean offer a static
 * objectFromData that builds an instance from a JSON string with Gson. Gson matches JSON keys to
 * the declared field names, so renaming a field changes which key it reads. Values are kept as
 * given; nothing here validates or converts them.
 */
package com.belrerex.driver.entity;

import com.google.gson.Gson;

import java.util.List;

public class MinBusBean {

    private int ret;
    private String msg;
    private List<DataBean> data;

    /**
     * Creates a fresh Gson instance for each call and maps the whole string onto this class,
     * including the nested data list. For example {"ret":1,"msg":"ok","data":[]} gives ret 1, msg
     * ok and an empty list, while keys absent from the input leave ret at 0 and the other fields
     * null. Gson returns null for a null or empty string and throws on malformed JSON.
     */
    public static MinBusBean objectFromData(String str) {

        return new Gson().fromJson(str, MinBusBean.class);
    }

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
     * Unlike the entry type in FressRideBean, this one does not implement Serializable, so Java
     * serialization rejects it as it stands.
     */
    public static class DataBean {
        /**
         * Takes sixteen Strings positionally in the same order as the fields, so two swapped
         * arguments still compile.
         */
        public DataBean(String id, String p_id, String circuit_id, String number, String status, String amount, String thank_tip, String p_status, String o_type, String saymore, String receiving_time, String others, String yytime, String sestart, String callphone, String phone) {
            this.id = id;
            this.p_id = p_id;
            this.circuit_id = circuit_id;
            this.number = number;
            this.status = status;
            this.amount = amount;
            this.thank_tip = thank_tip;
            this.p_status = p_status;
            this.o_type = o_type;
            this.saymore = saymore;
            this.receiving_time = receiving_time;
            this.others = others;
            this.yytime = yytime;
            this.sestart = sestart;
            this.callphone = callphone;
            this.phone = phone;
        }

        private String id;
        private String p_id;
        private String circuit_id;
        private String number;
        private String status;
        /**
         * Amount and thank_tip are stored as text, so any arithmetic on them needs parsing by the
         * caller.
         */
        private String amount;
        private String thank_tip;
        private String p_status;
        private String o_type;
        private String saymore;
        private String receiving_time;
        private String others;
        private String yytime;
        private String sestart;
        private String callphone;
        private String phone;

        /**
         * Parses one JSON object into a single entry, the same way the outer objectFromData fills
         * each element of the data array.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getAmount() {
            return amount;
        }

        public String getCallphone() {
            return callphone;
        }

        public String getCircuit_id() {
            return circuit_id;
        }

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getO_type() {
            return o_type;
        }

        public String getOthers() {
            return others;
        }

        public String getP_id() {
            return p_id;
        }

        public String getP_status() {
            return p_status;
        }

        public String getPhone() {
            return phone;
        }

        public String getReceiving_time() {
            return receiving_time;
        }

        public String getSaymore() {
            return saymore;
        }

        public String getSestart() {
            return sestart;
        }

        public String getStatus() {
            return status;
        }

        public String getThank_tip() {
            return thank_tip;
        }

        public String getYytime() {
            return yytime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCallphone(String callphone) {
            this.callphone = callphone;
        }

        public void setCircuit_id(String circuit_id) {
            this.circuit_id = circuit_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setO_type(String o_type) {
            this.o_type = o_type;
        }

        public void setOthers(String others) {
            this.others = others;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public void setP_status(String p_status) {
            this.p_status = p_status;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReceiving_time(String receiving_time) {
            this.receiving_time = receiving_time;
        }

        public void setSaymore(String saymore) {
            this.saymore = saymore;
        }

        public void setSestart(String sestart) {
            this.sestart = sestart;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThank_tip(String thank_tip) {
            this.thank_tip = thank_tip;
        }

        public void setYytime(String yytime) {
            this.yytime = yytime;
        }
    }
}
