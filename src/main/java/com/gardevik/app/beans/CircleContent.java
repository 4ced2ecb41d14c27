/*
 * Carries one circle message: the author's details, its text and date, the zan flag, and lists of
 * likers, comments and picture URLs. The lists may be null until they are set. addZan creates the
 * liker list on first use, while removeZan does nothing while the list is null. The getters return
 * the stored lists themselves, so changes made through them change this object.
 */
package com.gardevik.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One circle message with its likes, comments and pictures.
 */
public class CircleContent implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized forms
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String friendId;
	private String headUrl;
	private String job;
	private String area;
	private String messageId;
	private String job_start_year;
	private String nickname;
	private String content;
	private String date;
	/**
	 * Separate from zanList: addZan and removeZan leave this flag unchanged, so callers must set
	 * both to keep them in step.
	 */
	private boolean zan;
	private ArrayList<Person> zanList;
	private ArrayList<Comment> commentlist;
	private ArrayList<String> piclist;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getJob_start_year() {
		return job_start_year;
	}

	public void setJob_start_year(String job_start_year) {
		this.job_start_year = job_start_year;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isZan() {
		return zan;
	}

	public void setZan(boolean zan) {
		this.zan = zan;
	}

	public ArrayList<Person> getZanList() {
		return zanList;
	}

	public void setZanList(ArrayList<Person> zanList) {
		this.zanList = zanList;
	}

	public ArrayList<Comment> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(ArrayList<Comment> commentlist) {
		this.commentlist = commentlist;
	}

	public ArrayList<String> getPiclist() {
		return piclist;
	}

	public void setPiclist(ArrayList<String> piclist) {
		this.piclist = piclist;
	}

	/**
	 * Adds the user to the likers, after a like has been sent.
	 */
	public void addZan(String userId, String nickname) {
		// Created here so that a message which arrived with no liker list still accepts the first
		// like.
		if (zanList == null) {
			zanList = new ArrayList<Person>();
		}
		Person person = new Person();
		person.setId(userId);
		person.setName(nickname);
		// There is no duplicate check, so adding the same user twice gives two entries; removeZan
		// later removes both.
		zanList.add(person);
	}

	/**
	 * Removes the user from the likers, after the like has been taken back.
	 */
	public void removeZan(String userId) {
		if (zanList == null) {
			return;
		}
		// Walks backwards so that removing index i does not shift entries not yet visited. For
		// example, [a, b, a] with user a removes index 2, then index 0, leaving [b].
		for (int i = zanList.size() - 1; i >= 0; i--) {
			// A null userId matches nothing, because equals is called on userId itself.
			if (userId != null && userId.equals(zanList.get(i).getId())) {
				zanList.remove(i);
			}
		}
	}
}
