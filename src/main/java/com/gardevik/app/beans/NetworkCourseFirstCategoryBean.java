/*
 * Name and int drawable id of a first-level course category; both are written through setters,
 * only the name has a getter.
 */
package com.gardevik.app.beans;

public class NetworkCourseFirstCategoryBean {

	private String name;
	private int drawable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
