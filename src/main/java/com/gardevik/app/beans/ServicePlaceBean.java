/*
 * Serializable service place record: name, address, phone, position text, a code and a distance,
 * all Strings with plain accessors. Nothing here parses or checks them, so a consumer must split
 * position and read distance_num itself.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * A service place; position is "longitude,latitude".
 */
public class ServicePlaceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String phone;
	/**
	 * Longitude comes first, the reverse of the order GeoPoint takes in Person, so for
	 * "116.40,39.90" the split gives longitude at index 0 and latitude at index 1.
	 */
	private String position;
	private String code;
	private String distance_num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDistance_num() {
		return distance_num;
	}

	public void setDistance_num(String distance_num) {
		this.distance_num = distance_num;
	}
}
