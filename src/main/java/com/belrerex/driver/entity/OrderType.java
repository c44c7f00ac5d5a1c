/*
 * Holds an id, a content string and a boolean choice flag that setChoice can change after
 * construction.
 */
package com.belrerex.driver.entity;

public class OrderType {
	String id, content;
	boolean choice;

	public OrderType(String id, String content, boolean choice) {
		this.id = id;
		this.content = content;
		this.choice = choice;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public boolean isChoice() {
		return choice;
	}

	public void setChoice(boolean choice) {
		this.choice = choice;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Labels the flag isChoice in the output even though the field is named choice.
	 */
	@Override
	public String toString() {
		return "OrderType [id=" + id + ", content=" + content + ", isChoice="
				+ choice + "]";
	}

}
