package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * One banner picture with its link; localImage is the downloaded copy of imgurl.
 */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgurl;
	private String link;
	private String localImage;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}
}
