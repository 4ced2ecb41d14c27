/*
 * Feed item of personal news: the friend's id, nickname, head image and area, the text and
 * creation time as Strings, and a Course for news that has one. It has plain getters and setters
 * with no checks, and unlike several other beans here it does not implement Serializable.
 */
package com.gardevik.app.beans;

/**
 * One personal news item; course is set only when the news carries a class.
 */
public class PersonalNews {

	private String friendId;
	private String nickname;
	private String content;
	private String headUrl;
	private String area;
	/**
	 * Stored as raw text; nothing here parses or formats it.
	 */
	private String created_at;
	/**
	 * Null on news without a class, so every reader of getCourse must check for null before using
	 * it.
	 */
	private Course course;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}
}
