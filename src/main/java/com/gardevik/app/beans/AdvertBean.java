package com.gardevik.app.beans;

/**
 * An advert of the loading screen: the picture path and the page it opens.
 */
public class AdvertBean {

	private String picture;
	private String advert;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getAdvert() {
		return advert;
	}

	public void setAdvert(String advert) {
		this.advert = advert;
	}
}
