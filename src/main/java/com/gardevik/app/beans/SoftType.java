/*
 * Software type option with public id and name fields and an isChecked selection flag. Neither
 * constructor sets the flag, so it starts false.
 */
package com.gardevik.app.beans;

/**
 * 软件类型 (condition2.txt "soft_types", net_soft.txt "list")
 */
public class SoftType {
	public String id;
	public String name;
	public boolean isChecked;

	public SoftType() {
	}

	public SoftType(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
