/*
 * Holds one page of chat data: the messages in list, the conversation summaries in friendsList, an
 * int ret, and has_next_page, which tells whether another page follows.
 */
package com.gardevik.app.module.circle.dao;

import java.util.List;

/**
 * 
 * 聊天数据Javabean
 */
public class ChatDetails {
	
	/**
	 * Defaults to false, so a page built without setting this flag counts as the last page.
	 */
	private boolean has_next_page;
	private List<ChatLog> list;
	private int ret;
	private List<ChatList> friendsList;
	
	
	public boolean isHas_next_page() {
		return has_next_page;
	}

	public void setHas_next_page(boolean has_next_page) {
		this.has_next_page = has_next_page;
	}


	public List<ChatLog> getList() {
		return list;
	}

	public void setList(List<ChatLog> list) {
		this.list = list;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public List<ChatList> getFriendsList() {
		return friendsList;
	}

	public void setFriendsList(List<ChatList> friendsList) {
		this.friendsList = friendsList;
	}
	
	
}
