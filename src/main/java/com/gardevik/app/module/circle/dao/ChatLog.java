/*
 * Holds one chat message: its text, the time as a String, whether it was sent by the current user,
 * both sides' nicknames and image URLs, and a message_id. Equality is decided by message_id alone.
 */
package com.gardevik.app.module.circle.dao;

public class ChatLog {
	private int message_id;
	private String chatRecord;//聊天记录
	private boolean isUser;//是否是我
	private String time;//时间
	private String target_nick_name;
	private String source_nick_name;
	private String user_img_url;
	private String target_img_url;
	
	
	public ChatLog(){}
	/**
	 * Sets only the sender flag, time and text. message_id stays 0 and the nickname and URL fields
	 * stay null until their setters are called.
	 */
	public ChatLog(boolean isUser, String time,String chatRecord) {
		this.isUser = isUser;
		this.time = time;
		this.chatRecord = chatRecord;
	}
	
	public String getChatRecord() {
		return chatRecord;
	}
	public void setChatRecord(String chatRecord) {
		this.chatRecord = chatRecord;
	}
	public boolean isUser() {
		return isUser;
	}
	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTarget_nick_name() {
		return target_nick_name;
	}
	public void setTarget_nick_name(String target_nick_name) {
		this.target_nick_name = target_nick_name;
	}
	public String getSource_nick_name() {
		return source_nick_name;
	}
	public void setSource_nick_name(String source_nick_name) {
		this.source_nick_name = source_nick_name;
	}
	public String getUser_img_url() {
		return user_img_url;
	}
	public void setUser_img_url(String user_img_url) {
		this.user_img_url = user_img_url;
	}
	public String getTarget_img_url() {
		return target_img_url;
	}
	public void setTarget_img_url(String target_img_url) {
		this.target_img_url = target_img_url;
	}
	
	/**
	 * Two ChatLog objects are equal when their message_id values match, whatever their text or
	 * time. For example, ids 7 and 7 are equal, and ids 7 and 8 are not.
	 */
	@Override
	public boolean equals(Object o) {
		boolean b;
		if(o instanceof ChatLog){
			ChatLog n = (ChatLog) o;
			// A null argument or an object of another type fails the instanceof test and ends up
			// false.
			b = this.getMessage_id()==n.getMessage_id() ?true : false;
		}
		else{
			b = false;
		}
		return b;
	}
	public int getMessage_id() {
		return message_id;
	}
	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}

	
}
