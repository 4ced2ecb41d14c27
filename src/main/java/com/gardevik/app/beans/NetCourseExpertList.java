/*
 * Read-only row of an expert course list with id, logo, name, price, area and view count; there
 * are getters only, so every value comes from whatever fills the fields.
 */
package com.gardevik.app.beans;

public class NetCourseExpertList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String logo;
	private String name;
	private double buyPrice;
	private String area;
	private int viewcount;

	public int getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public double getBuyPrice() {
		return buyPrice;
	}

	public String getArea() {
		return area;
	}

	public int getViewcount() {
		return viewcount;
	}
}
