/*
 * Holds one answer search result as plain strings: id, title, up, content and a total. Each value
 * is set through a setter and kept as given, with no checks.
 */
package com.gardevik.app.beans;

public class AnswerSeachResult {

	private String total;
	private String id;
	private String title;
	private String up;
	private String content;

	public void setTotal(String total) {
		this.total = total;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
