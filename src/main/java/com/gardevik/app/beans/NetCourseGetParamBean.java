/*
 * Mutable holder for the six filters of a course list request, each a String with a plain getter
 * and setter. Nothing is checked or defaulted, so an unset filter reads as null.
 */
package com.gardevik.app.beans;

/**
 * The filters of a course list request.
 */
public class NetCourseGetParamBean {

	private String order;
	private String courseName;
	/**
	 * Kept as text, unlike the int subjectId of NetCourseSecondCategoryBean, so an id taken from
	 * there must be turned into a String before it is set here.
	 */
	private String subjectId;
	private String sellType;
	private String suitobj;
	private String area;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSellType() {
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public String getSuitobj() {
		return suitobj;
	}

	public void setSuitobj(String suitobj) {
		this.suitobj = suitobj;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
