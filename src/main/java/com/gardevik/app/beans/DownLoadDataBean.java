/*
 * Serializable holder for four private String fields, with only the implicit no-argument
 * constructor and no other members.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * 下载数据对象
 */
public class DownLoadDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String claname;// 培训名称
	private String productname;// 软件名称
	private String applicationarea;// 适用地区
	private String starttime;// 开课时间

}
