/*
 * Read-only node of a course catalog: each entry carries a video name and URL, a course id and two
 * int flags, and childList nests further entries of the same type, so a catalog forms a tree of
 * any depth.
 */
package com.gardevik.app.beans;

import java.util.List;

/**
 * One catalog entry; isfree 1 is free and 2 needs purchase, encryption 1 marks an encrypted video.
 */
public class NetCourseCatalogBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String videoName;
	private String videoUrl;
	private int isfree;
	private int encryption;
	private int courseId;
	/**
	 * Has no setter, so this list is only ever what the filling code put here; it is null when
	 * nothing set it, so check before walking it.
	 */
	private List<NetCourseCatalogBean> childList;

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getIsfree() {
		return isfree;
	}

	public int getEncryption() {
		return encryption;
	}

	public int getCourseId() {
		return courseId;
	}

	public List<NetCourseCatalogBean> getChildList() {
		return childList;
	}
}
