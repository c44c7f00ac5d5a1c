/*
 * Pairs a status string with a message string, exposed through accessors whose underscore
 * spellings differ from the field names.
 */
package com.belrerex.driver.entity;

public class MessageFrozen {
	/**
	 * Fields are package-private, so code in this package can read or change them without going
	 * through the accessors.
	 */
	String canlStatus;
	String canMsg;

	public MessageFrozen(String canlStatus, String canMsg) {
		this.canlStatus = canlStatus;
		this.canMsg = canMsg;
	}

	public String getCan_msg() {
		return canMsg;
	}

	public String getCanl_status() {
		return canlStatus;
	}

	public void setCan_msg(String canMsg) {
		this.canMsg = canMsg;
	}

	public void setCanl_status(String canlStatus) {
		this.canlStatus = canlStatus;
	}

	@Override
	public String toString() {
		return "MessageFrozen{" +
				"canl_status='" + canlStatus + '\'' +
				", can_msg='" + canMsg + '\'' +
				'}';
	}
}
