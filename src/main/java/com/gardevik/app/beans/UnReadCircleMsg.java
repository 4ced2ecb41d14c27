/*
 * Unread circle notification. userId, head and nickname say who acted, content is what they wrote,
 * and messageContent and messageId point to the user's own message it concerns, with a date and a
 * type. Every field is a String with a getter and setter, except firstPic, which has only a
 * getter.
 */
package com.gardevik.app.beans;

/**
 * An unread comment or like on one of the user's circle messages. Nothing fills firstPic, so it stays null.
 */
public class UnReadCircleMsg {

	private String userId;
	private String head;
	private String nickname;
	private String content;
	/**
	 * Text of the user's own message that the comment or like refers to, kept apart from content,
	 * which is what the other person wrote.
	 */
	private String messageContent;
	/**
	 * Kept as raw text; nothing here parses it, so any ordering by date needs parsing first.
	 */
	private String date;
	/**
	 * Free text that nothing here restricts, so telling a comment from a like is left to whoever
	 * reads it.
	 */
	private String type;
	private String messageId;
	private String firstPic;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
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

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getFirstPic() {
		return firstPic;
	}
}
