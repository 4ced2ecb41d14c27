/*
 * An id and name pair with a checked flag, all public fields. The no-argument constructor leaves
 * id and name null and the flag false.
 */
package com.gardevik.app.beans;

/**
 * 课程类型 (condition2.txt "class_types")
 */
public class CourseType {
	public String id;
	public String name;
	/**
	 * Selection state, false after either constructor.
	 */
	public boolean isChecked;

	public CourseType() {
	}

	public CourseType(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
