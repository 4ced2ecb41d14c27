/*
 * Read-only study record pairing a course (id, logo, name) with a kpointName and the videourl of
 * that point, with getters only and no setters.
 */
package com.gardevik.app.beans;

public class NetCourseStudyListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int courseId;
	private String logo;
	private String courseName;
	private String kpointName;
	private String videourl;

	public int getCourseId() {
		return courseId;
	}

	public String getLogo() {
		return logo;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getKpointName() {
		return kpointName;
	}

	public String getVideourl() {
		return videourl;
	}
}
