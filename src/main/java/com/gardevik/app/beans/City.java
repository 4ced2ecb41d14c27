/*
 * A city entry for a picker. name and isChecked are public fields read and written directly; the
 * three ids and the area name go through accessors.
 */
package com.gardevik.app.beans;

/**
 * 城市; the ids and area come from net_area.txt only.
 */
public class City {
	public String name;
	/**
	 * Selection state for the picker, false until set.
	 */
	public boolean isChecked;
	private String cityid;
	private String areaid;
	private String areaname;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
