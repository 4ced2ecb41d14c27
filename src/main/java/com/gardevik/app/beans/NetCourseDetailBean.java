/*
 * Extends BaseBean with the course info, a nested catalog list and one boolean flag.
 */
package com.gardevik.app.beans;

import java.util.List;

public class NetCourseDetailBean extends BaseBean {

	private static final long serialVersionUID = -1766040472746737243L;
	private NetCourseInfoBean course;
	/**
	 * A list of lists, so callers index twice: getCatalogList().get(0).get(2) is the third entry
	 * of the first inner list.
	 */
	private List<List<NetCourseCatalogBean>>  catalogList;
	private boolean isok;

	public NetCourseInfoBean getCourse() {
		return course;
	}

	public void setCourse(NetCourseInfoBean course) {
		this.course = course;
	}

	public List<List<NetCourseCatalogBean>> getCatalogList() {
		return catalogList;
	}

	public void setCatalogList(List<List<NetCourseCatalogBean>> catalogList) {
		this.catalogList = catalogList;
	}

	public boolean isIsok() {
		return isok;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}
}
