/*
 * One row of a lock list: the lock, the account name, and the sales contact's name and phone. All
 * four are strings with a getter and setter each, stored as given.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class LockListInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; keep it unchanged so stored rows still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String lock;
	private String account_name;
	private String sales_name;
	private String sales_phone;

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getSales_name() {
		return sales_name;
	}

	public void setSales_name(String sales_name) {
		this.sales_name = sales_name;
	}

	public String getSales_phone() {
		return sales_phone;
	}

	public void setSales_phone(String sales_phone) {
		this.sales_phone = sales_phone;
	}
}
