/*
 * Extends BaseBean with one paging object and a list of expert entries, both stored and returned
 * by reference through plain accessors.
 */
package com.gardevik.app.beans;

import java.util.List;

public class ClassicDesignBean extends BaseBean {

	private static final long serialVersionUID = -8063119604841686264L;
	private NetCoursePageBean page;
	private List<NetCourseExpertList> expertList;
	public NetCoursePageBean getPage() {
		return page;
	}
	public void setPage(NetCoursePageBean page) {
		this.page = page;
	}
	public List<NetCourseExpertList> getExpertList() {
		return expertList;
	}
	public void setExpertList(List<NetCourseExpertList> expertList) {
		this.expertList = expertList;
	}
	
	
}
