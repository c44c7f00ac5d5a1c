/*
 * Holds one order as a Serializable object with 28 String fields and a boolean isChoose. The
 * fields cover times, phone, start and end places with coordinates, pay and order statuses, money,
 * people, remarks, tip and further flags. An instance is built in one call to the 29-argument
 * constructor, and individual fields are then changed through the setters. All fields are Strings
 * or a boolean, so the whole object can be written with Java serialization.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes it, and streams written before such a change fail to read
 * back with InvalidClassException.
 */
public class TaikangOrder implements Serializable {
    /**
     * Money, coordinates and times are kept as text, so comparisons are textual: "10" sorts before
     * "9", and values must be parsed before arithmetic.
     */
    private String id;
    private String time;
    private String phone;
    private String startPlace;
    private String endPlace;
    private String payStatus;
    private String money;
    private String status;
    private String yyStatus;
    private String people;
    private String remark;
    private String thank_tip;
    private String subscribeTime;
    /**
     * Kept alongside status, yyStatus and payStatus as separate strings, and nothing in this class
     * ties them together or checks them against each other.
     */
    private String p_status;
    private String startLon;
    private String startLat;
    private String endLon;
    private String endLat;
    /*包车字段*/
    private String chartered_bus;
    private String others;
    private String o_type;
    /*是否是指定司机*/
    private String h_id;
    private String mode;

    private String is_girl;
    /**
     * Held separately from money, and neither is computed from the other here.
     */
    private String server_money;
    /**
     * This is the only non-String field. Its accessors are isChoose() and setChoose(boolean), so
     * JavaBeans tools see a property named choose.
     */
    private boolean isChoose;
    private String pushtime;
    private String number;
    private String callphone;
    /**
     * Parameters follow field declaration order exactly, so the n-th argument lands in the n-th
     * field. All are Strings except the 26th, isChoose, so a swapped pair of strings still
     * compiles: swapping startLon and startLat silently stores the latitude as longitude.
     */
    public TaikangOrder(String id, String time, String phone, String startPlace, String endPlace, String payStatus, String money, String status, String yyStatus, String people, String remark, String thank_tip,String subscribeTime,String p_status,String startLon,String startLat,String endLon,String endLat
    ,String chartered_bus,String others,String o_type,String h_id,String mode
    ,String is_girl,String server_money,boolean isChoose,String pushtime,String number,String callphone) {
        this.id = id;
        this.time = time;
        this.phone = phone;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        this.payStatus = payStatus;
        this.money = money;
        this.status = status;
        this.yyStatus = yyStatus;
        this.people = people;
        this.remark = remark;
        this.thank_tip= thank_tip;
        this.subscribeTime= subscribeTime;
        this.p_status= p_status;
        this.startLon= startLon;
        this.startLat= startLat;
        this.endLon= endLon;
        this.endLat= endLat;
        this.chartered_bus= chartered_bus;
        this.others= others;
        this.o_type= o_type;
        this.h_id= h_id;
        this.mode= mode;

        this.is_girl= is_girl;
        this.server_money= server_money;
        this.isChoose= isChoose;
        this.pushtime= pushtime;
        this.number= number;
        this.callphone= callphone;
    }

    /**
     * Getters return stored values unchanged, including null for fields the constructor received
     * as null.
     */
    public String getCallphone() {
        return callphone;
    }

    public String getChartered_bus() {
        return chartered_bus;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public String getH_id() {
        return h_id;
    }

    public String getId() {
        return id;
    }

    public String getIs_girl() {
        return is_girl;
    }

    public String getMode() {
        return mode;
    }

    public String getMoney() {
        return money;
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

    public String getP_status() {
        return p_status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPeople() {
        return people;
    }

    public String getPhone() {
        return phone;
    }

    public String getPushtime() {
        return pushtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getServer_money() {
        return server_money;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public String getThank_tip() {
        return thank_tip;
    }

    public String getTime() {
        return time;
    }

    public String getYyStatus() {
        return yyStatus;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Setters overwrite one field in place with no validation, so null and empty strings are
     * stored as given.
     */
    public void setCallphone(String callphone) {
        this.callphone = callphone;
    }

    public void setChartered_bus(String chartered_bus) {
        this.chartered_bus = chartered_bus;
    }

    /**
     * The parameter is named choose, so the field isChoose is assigned without this.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_girl(String is_girl) {
        this.is_girl = is_girl;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServer_money(String server_money) {
        this.server_money = server_money;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public void setThank_tip(String thank_tip) {
        this.thank_tip = thank_tip;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYyStatus(String yyStatus) {
        this.yyStatus = yyStatus;
    }

    @Override
    public String toString() {
        // The label reads Order rather than the class name, and values are unquoted, with null
        // printed as the text null. pushtime, number and callphone are not included, so they never
        // appear in logs built from this string.
        return "Order [id=" + id + ", time=" + time + ", phone=" + phone
                + ", startPlace=" + startPlace + ", endPlace=" + endPlace
                + ", payStatus=" + payStatus + ", money=" + money + ", status="
                + status + ", yyStatus=" + yyStatus + ", people=" + people
                + ", remark=" + remark + ", thank_tip=" + thank_tip + ", subscribeTime=" + subscribeTime + ", p_status=" + p_status
                + ", startLon=" + startLon + ", startLat=" + startLat + ", endLon=" + endLon + ", endLat=" + endLat
                + ", chartered_bus=" + chartered_bus + ", others=" + others + ", o_type=" + o_type + ", h_id=" + h_id + ", mode=" + mode
                + ", is_girl=" + is_girl + ", server_money=" + server_money + ", isChoose=" + isChoose
                +"]";
    }
}
