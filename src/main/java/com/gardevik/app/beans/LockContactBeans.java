/*
 * A contact attached to a lock: name, phone and lock_number as strings, plus an int position. It
 * is Serializable, so it can be written out together with its fields.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class LockContactBeans implements Serializable {

	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String lock_number;
	/**
	 * Starts at -1 rather than 0, so a bean whose position was never set can be told apart from
	 * one at index 0.
	 */
	private int position = -1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLock_number() {
		return lock_number;
	}

	public void setLock_number(String lock_number) {
		this.lock_number = lock_number;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
