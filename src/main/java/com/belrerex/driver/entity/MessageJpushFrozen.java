/*
 * Wraps a single message string, set by the constructor and read or replaced through
 * underscore-named accessors.
 */
package com.belrerex.driver.entity;

public class MessageJpushFrozen {
	String canMsg;


	public MessageJpushFrozen(String canMsg) {
		this.canMsg = canMsg;
	}


	public String getCan_msg() {
		return canMsg;
	}


	public void setCan_msg(String canMsg) {
		this.canMsg = canMsg;
	}

}
