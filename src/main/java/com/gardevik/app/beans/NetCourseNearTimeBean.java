/*
 * Extends BaseBean with a total page size and a list of study entries, both plain fields with
 * getters and setters.
 */
package com.gardevik.app.beans;

import java.util.List;

public class NetCourseNearTimeBean extends BaseBean {

	private static final long serialVersionUID = -6838076980407972696L;
	private int totalPageSize;
	/**
	 * Starts null until set, so callers check it before iterating.
	 */
	private List<NetCourseStudyListBean>  studylist;

	public int getTotalPageSize() {
		return totalPageSize;
	}

	public void setTotalPageSize(int totalPageSize) {
		this.totalPageSize = totalPageSize;
	}

	public List<NetCourseStudyListBean> getStudylist() {
		return studylist;
	}

	public void setStudylist(List<NetCourseStudyListBean> studylist) {
		this.studylist = studylist;
	}
}
