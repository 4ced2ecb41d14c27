/*
 * Serializable circle person record: profile strings such as name, job, phone and area, a location
 * held as latitude and longitude text, and flags, mostly behind plain accessors. Two methods
 * derive values. getWord turns the first character of the name into an index letter for alphabetic
 * grouping. getGeoPoint turns the location text into a Baidu map point. Latitude and longitude
 * have setters but no getters, so getGeoPoint is their only reader, and both must be set to
 * numeric text before it is called.
 */
package com.gardevik.app.beans;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import java.io.Serializable;
import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * A friend or user of the circle.
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String headUrl;
	private String signature;
	private String distance;
	private String latitude;
	private String longitude;
	private String job;
	private String job_start_year;
	private String phone;
	private String real_name;
	private String last_position_time;
	private String account_name;
	private String area;
	private String sourse;
	private String type;
	private int is_contact;
	private boolean offical;
	private boolean checked;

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

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getJob_start_year() {
		return job_start_year;
	}

	public void setJob_start_year(String job_start_year) {
		this.job_start_year = job_start_year;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getLast_position_time() {
		return last_position_time;
	}

	public void setLast_position_time(String last_position_time) {
		this.last_position_time = last_position_time;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSourse() {
		return sourse;
	}

	public void setSourse(String sourse) {
		this.sourse = sourse;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIs_contact() {
		return is_contact;
	}

	public void setIs_contact(int is_contact) {
		this.is_contact = is_contact;
	}

	public boolean isOffical() {
		return offical;
	}

	public void setOffical(boolean offical) {
		this.offical = offical;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The index letter of the name: the upper-case first letter, of its pinyin for a Chinese
	 * character, or "#" when the name starts with anything else.
	 */
	public String getWord() {
		// Guards charAt(0) below, which would throw on an empty name.
		if (name == null || name.length() == 0) {
			return "#";
		}
		char first = name.charAt(0);
		// pinyin4j returns null for a character that is not Chinese, such as 'a' or '3', so those
		// keep their own character.
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyin != null && pinyin.length > 0) {
			// Only the first reading is used, so a character with several readings is always filed
			// under the letter of that first one. For example, '张' gives "zhang1", hence 'z'.
			first = pinyin[0].charAt(0);
		}
		// Upper-cases both paths, so 'z' from pinyin and a typed 'a' end up as 'Z' and 'A'.
		first = Character.toUpperCase(first);
		// Only ASCII A to Z pass. A digit, a symbol, or an accented letter such as 'É' gives "#",
		// so those names share one group.
		return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
	}

	public GeoPoint getGeoPoint() {
		// Scales degrees to integer microdegrees, so latitude "39.915" gives 39915000; the int
		// cast drops any further fraction. A null value throws NullPointerException, and text that
		// is not a number throws NumberFormatException, so the caller must catch these or check
		// the fields first.
		return new GeoPoint((int) (Double.parseDouble(latitude) * 1e6),
				(int) (Double.parseDouble(longitude) * 1e6));
	}
}
