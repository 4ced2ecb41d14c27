/*
 * Read-only teacher list entry holding only a name.
 */
package com.gardevik.app.beans;

public class NetCourseTeacherListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
