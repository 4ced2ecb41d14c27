/*
 * Combines one OfficialNews object with a paged list of PersonalNews from frame.base.bean; both
 * are held by reference and stay null until set.
 */
package com.gardevik.app.beans;

import frame.base.bean.PageList;

public class MyMessage {
	private OfficialNews officialNews;//官方消息信息类
	private PageList<PersonalNews> personalNewsPageList;//个人消息信息集合

	public OfficialNews getOfficialNews() {
		return officialNews;
	}

	public void setOfficialNews(OfficialNews officialNews) {
		this.officialNews = officialNews;
	}

	public PageList<PersonalNews> getPersonalNewsPageList() {
		return personalNewsPageList;
	}

	public void setPersonalNewsPageList(
			PageList<PersonalNews> personalNewsPageList) {
		this.personalNewsPageList = personalNewsPageList;
	}

}
