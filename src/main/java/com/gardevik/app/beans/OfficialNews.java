/*
 * Serializable official news item with id, title, content text and picture, all Strings with plain
 * getters and setters and no checks. Being Serializable, it can be passed whole as an Intent
 * extra.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * One official news item; desc holds the content text.
 */
public class OfficialNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String desc;
	private String pic;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
