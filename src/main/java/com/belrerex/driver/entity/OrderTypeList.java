/*
 * Holds one order row entirely as strings: addresses, passenger phone, booking and trip start and
 * end times, several status flags, amount, a call flag and coordinates. An instance is filled once
 * through the 19-argument constructor, and individual fields can then be changed through the
 * setters. The getters hand back the stored String references. Nothing is parsed or checked, so
 * numeric and time values stay as text and callers convert them. toString prints every field for
 * logging.
 */
package com.belrerex.driver.entity;

public class OrderTypeList {
	/**
	 * Fields have package-private access, so other classes in com.belrerex.driver.entity can read
	 * and write them directly without going through the accessors.
	 */
	String id;
	/*订单编号*/
	String order_no;
	/*	有	string	1	起点地址*/
	String start_addr;
	/*	有	string	1	终点地址*/
	String end_addr;
	/*	有	string	1	乘客手机号*/
	String phone;
	/*	有	string	1	预约用车时间*/
	String time;
	/*	有	string	1	订单标记*/
	String status;
	/*	有	string	1	订单状态*/
	String p_status;
	/* 有	string	1	预约订单状态 */
	String yy_status;
	/*	有	string	1	乘客要求*/
	String others;
	/*	有	string	1	金额*/
	String amount;
	/*	有	string	1	订单编号*/
	String number;
	/*	有	string	1	开始行程时间*/
	String sestart;
	/*	有	string	1	结束行程时间*/
	String seend;
	String pushtime;
	/*	有	String	司机是否打过客户电话*/
	String callphone;
	/*	有	string	1	开始定位的经度*/
	String waitPLon;
	/*	有	string	1	开始定位的纬度*/
	String waitPLat;

	/* 有	string	1	 开始行程时的起点经纬度*/
	String start_lonlat;
	/*	有	string	1	 预约订单预约的时间*/
	String  yytime;

	/**
	 * Every parameter is a String, so swapped arguments still compile, and the parameter order
	 * differs from the field order. The seventh argument is sestart, placed before status. The
	 * eleventh is amount, the twelfth (orderNo) is stored in order_no, the thirteenth in number
	 * and the fourteenth in seend.
	 */
	public OrderTypeList(String id, String start_addr, String end_addr, String phone, String time, String p_status, String sestart, String status, String yy_status, String others, String amount, String orderNo, String number, String seend, String callphone, String waitPLon, String waitPLat,String start_lonlat,String yytime) {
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
		this.order_no = orderNo;
		this.number = number;
		this.pushtime = pushtime;
		this.seend = seend;
		this.callphone= callphone;
		this.waitPLon= waitPLon;
		this.waitPLat= waitPLat;
		this.start_lonlat= start_lonlat;
		this.yytime= yytime;
	}

	/**
	 * Getters return stored values unchanged, so a field that was never set reads null. Callers
	 * must handle that before parsing, for example before converting amount or waitPLat to a
	 * number.
	 */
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

	public String getPushtime() {
		return pushtime;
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
	 * Setters overwrite a single field in place with no validation, so an empty string or null is
	 * stored as given.
	 */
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

	@Override
	public String toString()
	{
		// Each value is wrapped in single quotes, and a null field prints as the text null. Fields
		// follow declaration order except for three: sestart comes right after time, pushtime
		// comes before seend, and callphone comes last.
		return "OrderTypeList{" +
				"id='" + id + '\'' +
				", order_no='" + order_no + '\'' +
				", start_addr='" + start_addr + '\'' +
				", end_addr='" + end_addr + '\'' +
				", phone='" + phone + '\'' +
				", time='" + time + '\'' +
				", sestart='" + sestart + '\'' +
				", status='" + status + '\'' +
				", p_status='" + p_status + '\'' +
				", yy_status='" + yy_status + '\'' +
				", others='" + others + '\'' +
				", amount='" + amount + '\'' +
				", number='" + number + '\'' +
				", pushtime='" + pushtime + '\'' +
				", seend='" + seend + '\'' +
				", waitPLon='" + waitPLon + '\'' +
				", waitPLat='" + waitPLat + '\'' +
				", start_lonlat='" + start_lonlat + '\'' +
				", yytime='" + yytime + '\'' +
				", callphone='" + callphone + '\'' +
				'}';
	}
}
