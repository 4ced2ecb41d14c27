/*
 * Serializable profile and session of the logged-in user: ids, two tokens, contact and personal
 * details, validity flags and a VIP flag. Every field has a setter, but email, phoneValid and
 * emailValid have no getter, so once set they are only kept, never read through this class.
 * Because the object is cached whole, its fields and serialVersionUID must stay compatible with
 * copies already stored.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * The logged-in user (JsonUtil.jsonToUser); kept in the cache inside UserSaveData.
 */
public class User implements Serializable {
	/**
	 * A change here, or an incompatible field change, makes a copy cached earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6032315120325196467L;
	private String id;
	/**
	 * A second user id, kept apart from id; the two are set separately.
	 */
	private String cymerio_user_id;
	private String token;
	/**
	 * Stored as a boolean, so only two values can be held; which one means which sex is set by the
	 * filling code.
	 */
	private boolean sex;
	private String phone;
	private String nickname;
	private String birthday;
	private String province;
	private String city;
	private String email;
	private String job;
	private String job_start_year;
	private String signature;
	private boolean phoneValid;
	private boolean emailValid;
	/**
	 * Separate from token; each has its own getter and setter, and nothing here keeps them in
	 * step.
	 */
	private String accessToken;
	private String head;
	private String globalID;
	/**
	 * A String rather than a boolean, so callers compare its text.
	 */
	private String vipFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCymerio_user_id() {
		return cymerio_user_id;
	}

	public void setCymerio_user_id(String cymerio_user_id) {
		this.cymerio_user_id = cymerio_user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isSex() {
		return sex;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setPhoneValid(boolean phoneValid) {
		this.phoneValid = phoneValid;
	}

	public void setEmailValid(boolean emailValid) {
		this.emailValid = emailValid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getGlobalID() {
		return globalID;
	}

	public void setGlobalID(String globalID) {
		this.globalID = globalID;
	}

	public String getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}
}
