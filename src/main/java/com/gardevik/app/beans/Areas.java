/*
 * Pairs a region name with a public selection flag that starts false.
 */
package com.gardevik.app.beans;

public class Areas {
	/**
	 * 地区名称
	 */
	public String name;
	/**
	 * 是否选中
	 */
	public boolean isChecked;
}
