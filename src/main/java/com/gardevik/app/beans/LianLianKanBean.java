/*
 * Holds an item with an int id and four strings: detail, name, download_url and pic_url. Each is
 * set and read through accessors, except id, which has only a setter. Unset strings stay null and
 * an unset id is 0.
 */
package com.gardevik.app.beans;

public class LianLianKanBean {

	private int id;
	private String detail;
	private String name;
	private String download_url;
	/**
	 * Stored as given; nothing here checks that it forms a URL.
	 */
	private String pic_url;

	public void setId(int id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
