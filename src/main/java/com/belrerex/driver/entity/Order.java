/*
 * Holds one order as a Serializable record of mostly string fields covering a phone, start and end
 * places and coordinates, money, several status codes, times, voice data and distance. It also has
 * a selection flag and an integer car type. A thirty-two-argument constructor fills most fields at
 * once; voiceaddr, voiceltime and carTypes are set only through their setters. Every value is
 * stored as given, with no parsing or validation.
 */
package com.belrerex.driver.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; any added,
 * removed or retyped field makes previously serialized orders fail to deserialize.
 */
public class Order implements Serializable {
	/**
	 * Coordinates, money, tip and distance are all text, so any arithmetic needs the caller to
	 * parse them first and to handle values that fail to parse.
	 */
	private String id,time,phone,startPlace,endPlace,payStatus,money,status,
			yyStatus,people,remark,thank_tip,subscribeTime,p_status,
			startLon,startLat,endLon,endLat,chartered_bus,others,o_type,h_id,
			mode,is_girl,server_money;
	private boolean isChoose;
	private String pushtime;
	/**
	 * voiceaddr and voiceltime are not constructor parameters and remain null until their setters
	 * run; they are separate from voice and voicetime, which the constructor does fill.
	 */
	private String uptime,voiceaddr,voiceltime;
	private String send_time,alldistance;
	/**
	 * Primitive int, so it reads 0 unless setCarTypes is called; the constructor never assigns it.
	 */
	private int carTypes;
	private String voice,voicetime;

	/**
	 * Parameters run startLat, startLon, endLat, endLon, latitude before longitude, the reverse of
	 * the field declarations. Assignment is by name, so each value lands correctly, but a caller
	 * following field order would swap them with no compiler error since all are Strings. Likewise
	 * voice and voicetime come after uptime in the parameter list, while send_time and alldistance
	 * come last.
	 */
	public Order(String id, String time, String phone, String startPlace, String endPlace, String payStatus, String money, String status, String yyStatus, String people, String remark, String thank_tip, String subscribeTime, String p_status, String startLat, String startLon, String endLat, String endLon, String chartered_bus, String others, String o_type, String h_id, String mode, String is_girl, String server_money, boolean isChoose, String pushtime, String uptime, String voice, String voicetime,String send_time, String alldistance) {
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
		this.thank_tip = thank_tip;
		this.subscribeTime = subscribeTime;
		this.p_status = p_status;
		this.startLon = startLon;
		this.startLat = startLat;
		this.endLon = endLon;
		this.endLat = endLat;
		this.chartered_bus = chartered_bus;
		this.others = others;
		this.o_type = o_type;
		this.h_id = h_id;
		this.mode = mode;
		this.is_girl = is_girl;
		this.server_money = server_money;
		this.isChoose = isChoose;
		this.pushtime = pushtime;
		this.uptime = uptime;
		// Assignment order here differs from parameter order but has no effect, since each
		// statement writes a different field.
		this.alldistance= alldistance;
		this.voice=voice;
		this.voicetime= voicetime;
		this.send_time = send_time;
	}

	public String getAlldistance() {
		return alldistance;
	}

	public int getCarTypes() {
		return carTypes;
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

	public String getSend_time() {
		return send_time;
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

	public String getUptime() {
		return uptime;
	}

	public String getVoice() {
		return voice;
	}

	public String getVoiceaddr() {
		return voiceaddr;
	}

	public String getVoiceltime() {
		return voiceltime;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public String getYyStatus() {
		return yyStatus;
	}

	/**
	 * The accessors for the selection flag are named isChoose and setChoose, so bean tools that
	 * derive property names from accessors see a property called choose.
	 */
	public boolean isChoose() {
		return isChoose;
	}

	public void setAlldistance(String alldistance) {
		this.alldistance = alldistance;
	}

	public void setCarTypes(int carTypes) {
		this.carTypes = carTypes;
	}

	public void setChartered_bus(String chartered_bus) {
		this.chartered_bus = chartered_bus;
	}

	/**
	 * Writes the same flag that isChoose reads; the constructor also sets it from its boolean
	 * argument.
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

	public void setSend_time(String send_time) {
		this.send_time = send_time;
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

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public void setVoiceaddr(String voiceaddr) {
		this.voiceaddr = voiceaddr;
	}

	public void setVoiceltime(String voiceltime) {
		this.voiceltime = voiceltime;
	}

	public void setVoicetime(String voicetime) {
		this.voicetime = voicetime;
	}

	public void setYyStatus(String yyStatus) {
		this.yyStatus = yyStatus;
	}

	/**
	 * Builds the text by plain concatenation of every field. Fields never set print as null, and
	 * carTypes prints 0 unless set.
	 */
	@Override
	public String toString() {
		return "Order{" +
				"id='" + id + '\'' +
				", time='" + time + '\'' +
				", phone='" + phone + '\'' +
				", startPlace='" + startPlace + '\'' +
				", endPlace='" + endPlace + '\'' +
				", payStatus='" + payStatus + '\'' +
				", money='" + money + '\'' +
				", status='" + status + '\'' +
				", yyStatus='" + yyStatus + '\'' +
				", people='" + people + '\'' +
				", remark='" + remark + '\'' +
				", thank_tip='" + thank_tip + '\'' +
				", subscribeTime='" + subscribeTime + '\'' +
				", p_status='" + p_status + '\'' +
				", startLon='" + startLon + '\'' +
				", startLat='" + startLat + '\'' +
				", endLon='" + endLon + '\'' +
				", endLat='" + endLat + '\'' +
				", chartered_bus='" + chartered_bus + '\'' +
				", others='" + others + '\'' +
				", o_type='" + o_type + '\'' +
				", h_id='" + h_id + '\'' +
				", mode='" + mode + '\'' +
				", is_girl='" + is_girl + '\'' +
				", server_money='" + server_money + '\'' +
				", isChoose=" + isChoose +
				", pushtime='" + pushtime + '\'' +
				", uptime='" + uptime + '\'' +
				", voiceaddr='" + voiceaddr + '\'' +
				", voiceltime='" + voiceltime + '\'' +
				", send_time='" + send_time + '\'' +
				", alldistance='" + alldistance + '\'' +
				", carTypes=" + carTypes +
				", voice='" + voice + '\'' +
				", voicetime='" + voicetime + '\'' +
				'}';
	}
}
