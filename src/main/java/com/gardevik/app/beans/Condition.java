/*
 * Serializable set of filter values, each a public String with a preset default, which callers
 * read and overwrite directly.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class Condition implements Serializable {
	private static final long serialVersionUID = -3681060054064661493L;
	/**
	 * 在线学习课程状态
	 */
	public String courseStatus = "0";
	/**
	 * 课程类型
	 */
	public String courseType = "-1";
	/**
	 * 软件分类
	 */
	public String softType = "-1";
	/**
	 * 软件分类名称
	 */
	public String softTypeName = "-1";
	/**
	 * 省
	 */
	public String province = "北京";
	/**
	 * 市
	 */
	public String city = "北京市";
	/**
	 * 仅看超级直播
	 */
	public String isNetwork = "0";

	/**
	 * Builds a readable summary from courseStatus, courseType, softType, province and city;
	 * softTypeName and isNetwork do not appear in it.
	 */
	public String show(){
		return "Condition [courseStatus=" + courseStatus + ", courseType="
		+ courseType + ", softType=" + softType + ", province="
		+ province + ", city=" + city + "]";
	}
}
