/*
 * Option entry pairing a status code with a display name and a selection flag.
 */
package com.gardevik.app.beans;

public class CourseStatus {
	public String status;
	public String name;
	/**
	 * 是否选中
	 */
	public boolean isChecked;
	
	/**
	 * Leaves isChecked at its default of false.
	 */
	public CourseStatus(String status,String name){
		this.status = status;
		this.name = name;
	}
	public CourseStatus(String status,String name,boolean isChecked){
		this.status = status;
		this.name = name;
		this.isChecked = isChecked;
	}
	
}
