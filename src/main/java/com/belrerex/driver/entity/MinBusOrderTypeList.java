/*
 * Holds one order entry as twenty-three strings covering addresses, phone numbers, times, status
 * values, amounts and coordinates. A single positional constructor fills the fields, and getters
 * read them back. The constructor fills twenty-two of the fields; pushtime is set only through
 * setPushtime. No value is parsed or checked, so every coordinate, time and amount stays text.
 */
package com.belrerex.driver.entity;

public class MinBusOrderTypeList {
    /**
     * Fields are package-private, so other classes in this package can bypass the setters;
     * pushtime stays null after construction unless setPushtime runs.
     */
    String id, start_addr, end_addr, phone, time, p_status, sestart, status, yy_status, others, amount, order_no, number, seend, callphone, waitPLon, waitPLat, start_lonlat,
            ePLon, ePLat, yytime, seatname, pushtime;

    /**
     * Parameter order differs from the field declaration order at the end: the constructor takes
     * yytime and seatname before ePLon and ePLat, whereas the fields list ePLon and ePLat first.
     * Because all twenty-two parameters are Strings, a call written in field order would compile
     * and silently put a time value into ePLon and a coordinate into yytime.
     */
    public MinBusOrderTypeList(String id, String start_addr, String end_addr, String phone, String time, String p_status, String sestart, String status, String yy_status, String others, String amount, String order_no, String number, String seend, String callphone, String waitPLon, String waitPLat,
                               String start_lonlat, String yytime, String seatname, String ePLon, String ePLat) {
        this.id = id;
        this.start_addr = start_addr;
        this.end_addr = end_addr;
        this.phone = phone;
        this.time = time;
        this.p_status = p_status;
        this.sestart = sestart;
        this.status = status;
        this.yy_status = yy_status;
        this.others = others;
        this.amount = amount;
        this.order_no = order_no;
        this.number = number;
        this.seend = seend;
        this.callphone = callphone;
        this.waitPLon = waitPLon;
        this.waitPLat = waitPLat;
        // The start position is a single combined string, unlike the wait and end positions, which
        // each keep longitude and latitude in separate fields.
        this.start_lonlat = start_lonlat;
        this.yytime = yytime;
        this.seatname = seatname;
        this.ePLon = ePLon;
        this.ePLat = ePLat;
    }

    public String getAmount() {
        return amount;
    }


    public String getCallphone() {
        return callphone;
    }

    public String getEnd_addr() {
        return end_addr;
    }

    public String getId() {
        return id;
    }
    public String getNumber() {
        return number;
    }
    public String getOrder_no() {
        return order_no;
    }
    public String getOthers() {
        return others;
    }
    public String getP_status() {
        return p_status;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns null for any instance whose setPushtime was never called, since the constructor does
     * not touch this field.
     */
    public String getPushtime() {
        return pushtime;
    }

    public String getSeatname() {
        return seatname;
    }

    public String getSeend() {
        return seend;
    }

    public String getSestart() {
        return sestart;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public String getStart_lonlat() {
        return start_lonlat;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    /**
     * Latitude and longitude come back as raw text, so the caller must parse them before doing
     * numeric work with them.
     */
    public String getWaitPLat() {
        return waitPLat;
    }

    public String getWaitPLon() {
        return waitPLon;
    }

    public String getYy_status() {
        return yy_status;
    }

    public String getYytime() {
        return yytime;
    }

    /**
     * Accessor names keep the lower-case e after get, matching the field name ePLat rather than a
     * capitalised form.
     */
    public String getePLat() {
        return ePLat;
    }

    public String getePLon() {
        return ePLon;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCallphone(String callphone) {
        this.callphone = callphone;
    }

    public void setEnd_addr(String end_addr) {
        this.end_addr = end_addr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public void setOthers(String others) {
        this.others = others;
    }

    public void setP_status(String p_status) {
        this.p_status = p_status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public void setSeatname(String seatname) {
        this.seatname = seatname;
    }

    public void setSeend(String seend) {
        this.seend = seend;
    }

    public void setSestart(String sestart) {
        this.sestart = sestart;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public void setStart_lonlat(String start_lonlat) {
        this.start_lonlat = start_lonlat;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWaitPLat(String waitPLat) {
        this.waitPLat = waitPLat;
    }

    public void setWaitPLon(String waitPLon) {
        this.waitPLon = waitPLon;
    }

    public void setYy_status(String yy_status) {
        this.yy_status = yy_status;
    }

    public void setYytime(String yytime) {
        this.yytime = yytime;
    }

    public void setePLat(String ePLat) {
        this.ePLat = ePLat;
    }

    public void setePLon(String ePLon) {
        this.ePLon = ePLon;
    }
}
