/*
 * Carries only the total page count of a paged course list.
 */
package com.gardevik.app.beans;

public class NetCoursePageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int totalPageSize;

	public int getTotalPageSize() {
		return totalPageSize;
	}
}
