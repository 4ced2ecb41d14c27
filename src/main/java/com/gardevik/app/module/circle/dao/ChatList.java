/*
 * Holds one row of a private-message list: the other user's id, nickname and head image URL, the
 * last message's text and time, a parent_id and an unread count. Each field is read and written
 * only through its own getter and setter. None of them checks input, so null strings and any int
 * values pass through unchanged.
 */
package com.gardevik.app.module.circle.dao;

/**
 * 我的私信的Javabean
 */
public class ChatList {
	
	private int target_user_id;
	private String target_nick_name;
	private int parent_id;
	/**
	 * The time is kept as the String it was given; nothing here parses or orders it.
	 */
	private String last_send_time;
	private String last_send_message;
	private String head_url;
	private int unread_size;
	
	public int getTarget_user_id() {
		return target_user_id;
	}

	public void setTarget_user_id(int target_user_id) {
		this.target_user_id = target_user_id;
	}

	public String getTarget_nick_name() {
		return target_nick_name;
	}

	public void setTarget_nick_name(String target_nick_name) {
		this.target_nick_name = target_nick_name;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public int getUnread_size() {
		return unread_size;
	}



	public void setUnread_size(int unread_size) {
		this.unread_size = unread_size;
	}



	public String getLast_send_time() {
		return last_send_time;
	}



	public void setLast_send_time(String last_send_time) {
		this.last_send_time = last_send_time;
	}



	public String getLast_send_message() {
		return last_send_message;
	}



	public void setLast_send_message(String last_send_message) {
		this.last_send_message = last_send_message;
	}



	public String getHead_url() {
		return head_url;
	}



	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}


	
}
