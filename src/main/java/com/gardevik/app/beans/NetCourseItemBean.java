/*
 * Read-only course list item: id, logo, name, area, sale type, live start time, view count, price
 * and a member-course flag. There are getters only, so the fields keep whatever the filling code
 * gave them.
 */
package com.gardevik.app.beans;

public class NetCourseItemBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int courseId;
	private String logo;
	private String name;
	private String area;
	private String sellType;
	/**
	 * Raw text, not parsed here; any date handling is up to the reader.
	 */
	private String liveBeginTime;
	private int viewcount;
	private double buyPrice;
	/**
	 * Exposed as isMemberCourse, the boolean getter form, not getMemberCourse.
	 */
	private boolean memberCourse;

	public int getCourseId() {
		return courseId;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getArea() {
		return area;
	}

	public String getSellType() {
		return sellType;
	}

	public String getLiveBeginTime() {
		return liveBeginTime;
	}

	public int getViewcount() {
		return viewcount;
	}

	public double getBuyPrice() {
		return buyPrice;
	}

	public boolean isMemberCourse() {
		return memberCourse;
	}
}
