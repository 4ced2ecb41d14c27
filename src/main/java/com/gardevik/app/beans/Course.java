/*
 * Holds one course as strings, flags, ints for seat position and status, begin and end Dates, and
 * coordinates, mostly through plain accessors. Two getters derive values. getCoordinates joins
 * latitude and longitude, and returns null if either is missing. getClassStatusTx maps the status
 * code to a Chinese label, and gives an empty string for any other code. latitude and longitude
 * have only setters and are read back only through getCoordinates.
 */
package com.gardevik.app.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * A training course, conference or network class (JsonUtil course lists).
 */
public class Course implements Serializable {
	/**
	 * Explicit serialization id; it must stay unchanged for stored or passed instances to keep
	 * deserializing after edits to the class.
	 */
	private static final long serialVersionUID = 2237851938364617385L;
	private String id;
	private String name;
	/**
	 * A text time kept apart from the Date fields courseBeginTime and courseEndTime; nothing here
	 * keeps the two in step.
	 */
	private String beginTime;
	private String number;
	private String type;
	private String soft_type_id;
	private String city;
	private String address;
	private String realName;
	private String lecturer_name;
	private String lecturer_id;
	private String course_introduction;
	private String up_num;
	private String down_num;
	private String class_type_id;
	private String activitySm;
	private String applyId;
	private String qrcode;
	private String seat;
	private String class_type_tag;
	private String clacode;
	/**
	 * Both flags default to false when never set.
	 */
	private boolean is_up;
	private boolean is_survey;
	/**
	 * rowAt and colAt default to 0, so a seat at 0 cannot be told apart from one never set.
	 */
	private int rowAt;
	private int colAt;
	/**
	 * Defaults to 0, which getClassStatusTx turns into an empty string.
	 */
	private int classStatus;
	private Date courseBeginTime;
	private Date courseEndTime;
	private String latitude;
	private String longitude;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSoft_type_id() {
		return soft_type_id;
	}

	public void setSoft_type_id(String soft_type_id) {
		this.soft_type_id = soft_type_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLecturer_name() {
		return lecturer_name;
	}

	public void setLecturer_name(String lecturer_name) {
		this.lecturer_name = lecturer_name;
	}

	public String getLecturer_id() {
		return lecturer_id;
	}

	public void setLecturer_id(String lecturer_id) {
		this.lecturer_id = lecturer_id;
	}

	public String getCourse_introduction() {
		return course_introduction;
	}

	public void setCourse_introduction(String course_introduction) {
		this.course_introduction = course_introduction;
	}

	public String getUp_num() {
		return up_num;
	}

	public void setUp_num(String up_num) {
		this.up_num = up_num;
	}

	public String getDown_num() {
		return down_num;
	}

	public void setDown_num(String down_num) {
		this.down_num = down_num;
	}

	public String getClass_type_id() {
		return class_type_id;
	}

	public void setClass_type_id(String class_type_id) {
		this.class_type_id = class_type_id;
	}

	public String getActivitySm() {
		return activitySm;
	}

	public void setActivitySm(String activitySm) {
		this.activitySm = activitySm;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getClass_type_tag() {
		return class_type_tag;
	}

	public void setClass_type_tag(String class_type_tag) {
		this.class_type_tag = class_type_tag;
	}

	public String getClacode() {
		return clacode;
	}

	public void setClacode(String clacode) {
		this.clacode = clacode;
	}

	public boolean isIs_up() {
		return is_up;
	}

	public void setIs_up(boolean is_up) {
		this.is_up = is_up;
	}

	public boolean isIs_survey() {
		return is_survey;
	}

	public void setIs_survey(boolean is_survey) {
		this.is_survey = is_survey;
	}

	public int getRowAt() {
		return rowAt;
	}

	public void setRowAt(int rowAt) {
		this.rowAt = rowAt;
	}

	public int getColAt() {
		return colAt;
	}

	public void setColAt(int colAt) {
		this.colAt = colAt;
	}

	public int getClassStatus() {
		return classStatus;
	}

	public void setClassStatus(int classStatus) {
		this.classStatus = classStatus;
	}

	public Date getCourseBeginTime() {
		return courseBeginTime;
	}

	public void setCourseBeginTime(Date courseBeginTime) {
		this.courseBeginTime = courseBeginTime;
	}

	public Date getCourseEndTime() {
		return courseEndTime;
	}

	public void setCourseEndTime(Date courseEndTime) {
		this.courseEndTime = courseEndTime;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * "lat,lng" for a map link, or null when the course has no coordinates.
	 */
	public String getCoordinates() {
		// A null in either coordinate gives null, so callers must check before building a link.
		// Empty strings are not caught, and two of them give ",".
		if (latitude == null || longitude == null) {
			return null;
		}
		// For example, latitude "31.23" and longitude "121.47" give "31.23,121.47".
		return latitude + "," + longitude;
	}

	/**
	 * Text of classStatus: 12 signed up, 6 given up, 13 confirmed, 3 signed in.
	 */
	public String getClassStatusTx() {
		// Codes other than 12, 6, 13 and 3, including the default 0, fall through to the empty
		// string.
		switch (classStatus) {
		case 12:
			return "已报名";
		case 6:
			return "已放弃";
		case 13:
			return "已确认";
		case 3:
			return "已签到";
		default:
			return "";
		}
	}
}
