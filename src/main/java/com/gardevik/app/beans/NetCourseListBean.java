/*
 * Paged course list extending BaseBean: a list of course items plus the total page count.
 */
package com.gardevik.app.beans;

import java.util.List;

public class NetCourseListBean extends BaseBean {

	private static final long serialVersionUID = 3826497705669462595L;
	private int totalPage;
	private List<NetCourseItemBean> courseList;
	public List<NetCourseItemBean> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<NetCourseItemBean> courseList) {
		this.courseList = courseList;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	/**
	 * String concatenation calls the list's own toString, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "NetCourseListBean [courseList=" + courseList + ", totalPage="
				+ totalPage + "]";
	}
	
	
}
