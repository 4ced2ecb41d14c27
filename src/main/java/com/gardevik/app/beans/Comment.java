/*
 * One comment on a circle message: the writer's id and nickname, the comment id, its text and the
 * answered user. All fields are plain strings set through setters and returned as stored.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * One comment on a circle message; reuserId and reuserName name the user it answers, null for a plain comment.
 */
public class Comment implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks reading previously serialized
	 * comments.
	 */
	private static final long serialVersionUID = 1L;

	private String friendId;
	/**
	 * The spelling commendId is also used by its getter and setter, so any name-based mapping must
	 * use this spelling too.
	 */
	private String commendId;
	private String nickname;
	private String content;
	private String reuserId;
	private String reuserName;

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getCommendId() {
		return commendId;
	}

	public void setCommendId(String commendId) {
		this.commendId = commendId;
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

	public String getReuserId() {
		return reuserId;
	}

	public void setReuserId(String reuserId) {
		this.reuserId = reuserId;
	}

	public String getReuserName() {
		return reuserName;
	}

	public void setReuserName(String reuserName) {
		this.reuserName = reuserName;
	}
}
