/*
 * Serializable wrapper for a single hotWords String, null until set and read and written through
 * one getter and setter pair.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class SearchHotWordsBean implements Serializable {

	private static final long serialVersionUID = -5614889686588809790L;
	
	private String hotWords;

	public String getHotWords() {
		return hotWords;
	}

	public void setHotWords(String hotWords) {
		this.hotWords = hotWords;
	}

}
