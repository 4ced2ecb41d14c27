/*
 * Read-only course tile holding only course id, logo and name, with getters and no setters.
 */
package com.gardevik.app.beans;

public class NetCourseHotLikeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int courseId;
	private String logo;
	private String name;

	public int getCourseId() {
		return courseId;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}
}
