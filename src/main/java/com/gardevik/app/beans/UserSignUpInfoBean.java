/*
 * Serializable name and unit pair with plain accessors. Its fixed serialVersionUID keeps a stored
 * copy readable after rebuilds while the fields stay compatible.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * Name and unit last entered on the sign-up form.
 */
public class UserSignUpInfoBean implements Serializable {
	private static final long serialVersionUID = -1542917216377302011L;
	private String name;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
