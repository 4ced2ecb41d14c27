/*
 * Serializable record holding four Strings, order, saler, order_total and phone number, through
 * plain getters and setters with no checks.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class LockOrderListInfoBean implements Serializable {

	private static final long serialVersionUID = -1278928341038851944L;

	private String order;
	private String saler;
	/**
	 * The total is a String, so any arithmetic or formatting is up to the caller.
	 */
	private String order_total;
	private String phoneNum;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
