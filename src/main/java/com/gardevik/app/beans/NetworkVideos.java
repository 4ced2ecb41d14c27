/*
 * Serializable pair of Strings, expname and expfilekey, held in NetWork's video list and exposed
 * through plain getters and setters.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class NetworkVideos implements Serializable {
	private static final long serialVersionUID = 93698756542911750L;
	private String expname;
	private String expfilekey;
	public String getExpname() {
		return expname;
	}
	public void setExpname(String expname) {
		this.expname = expname;
	}
	public String getExpfilekey() {
		return expfilekey;
	}
	public void setExpfilekey(String expfilekey) {
		this.expfilekey = expfilekey;
	}
	
}
