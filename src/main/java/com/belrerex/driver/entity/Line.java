/*
 * Holds one route record with an id, a start text, an end text and a boolean flag, settable by
 * constructor or setters.
 */
package com.belrerex.driver.entity;

public class Line {
	private String id,start_add,end_add;
	/**
	 * Left false when the no-argument constructor is used, until setIsTrue changes it.
	 */
	private boolean isTrue;

	
	
	public Line() {
		super();
	}
	 
	public Line(String id, String start_add,String end_add, boolean isTrue) {
		this.id = id;
		this.start_add = start_add;
		this.end_add = end_add;
		this.isTrue = isTrue;
	}


	public String getEnd_add() {
		return end_add;
	}


	public String getId() {
		return id;
	}
	public boolean getIsTrue() {
		return isTrue;
	}
	public String getStart_add() {
		return start_add;
	}
	public void setEnd_add(String end_add) {
		this.end_add = end_add;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}
	public void setStart_add(String start_add) {
		this.start_add = start_add;
	}
	/**
	 * Prints all four fields in a fixed bracketed layout; null strings appear as the text null.
	 */
	@Override
	public String toString() {
		return "Line [id=" + id + ", start_add=" + start_add + ", end_add="
				+ end_add + ", isTrue=" + isTrue + "]";
	}
	
	
	
	
}
