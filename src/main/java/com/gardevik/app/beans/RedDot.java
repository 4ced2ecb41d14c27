/*
 * Serializable set of unread counters for the circle screens, plus the head images of the latest
 * unread message and comment. Each counter has a getter and setter pair except my_infos_count: it
 * is written by setMy_infos_count but read only through getInfos_count. A counter never set reads
 * as 0.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * Unread counts of the circle screens (JsonUtil.jsonToRedDot).
 */
public class RedDot implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable across builds as long as the fields stay
	 * compatible; changing it makes older copies fail to load.
	 */
	private static final long serialVersionUID = 4113525734462358101L;
	private int unread_count;
	private String unread_message_head_url;
	private String unread_comment_head_url;
	/**
	 * No getMy_infos_count exists; getInfos_count at the end of the class is its only reader.
	 */
	private int my_infos_count;
	private int private_infos_count;
	private int official_infos_count;
	private int new_friends_count;

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unread_count) {
		this.unread_count = unread_count;
	}

	public String getUnread_message_head_url() {
		return unread_message_head_url;
	}

	public void setUnread_message_head_url(String unread_message_head_url) {
		this.unread_message_head_url = unread_message_head_url;
	}

	public String getUnread_comment_head_url() {
		return unread_comment_head_url;
	}

	public void setUnread_comment_head_url(String unread_comment_head_url) {
		this.unread_comment_head_url = unread_comment_head_url;
	}

	public void setMy_infos_count(int my_infos_count) {
		this.my_infos_count = my_infos_count;
	}

	public int getPrivate_infos_count() {
		return private_infos_count;
	}

	public void setPrivate_infos_count(int private_infos_count) {
		this.private_infos_count = private_infos_count;
	}

	public int getOfficial_infos_count() {
		return official_infos_count;
	}

	public void setOfficial_infos_count(int official_infos_count) {
		this.official_infos_count = official_infos_count;
	}

	public int getNew_friends_count() {
		return new_friends_count;
	}

	public void setNew_friends_count(int new_friends_count) {
		this.new_friends_count = new_friends_count;
	}

	/**
	 * The count of "my" messages, as the circle main screen reads it.
	 */
	public int getInfos_count() {
		return my_infos_count;
	}
}
