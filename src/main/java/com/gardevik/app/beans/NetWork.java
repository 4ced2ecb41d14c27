/*
 * Serializable record of course and card data: many String fields for codes, counts, money, dates
 * and descriptions, two boolean result flags, and a list of NetworkVideos. Every field is a plain
 * value set and read through getters and setters. claname and actionType are declared among the
 * methods, which Java allows because field order does not affect access. Counts and money are
 * Strings, so any arithmetic requires parsing by the caller.
 */
package com.gardevik.app.beans;

import java.io.Serializable;
import java.util.List;

public class NetWork implements Serializable {
	private static final long serialVersionUID = 992278756542911750L;
	private String coucatecode;
	/**
	 * expiredate and starttime are unparsed Strings.
	 */
	private String expiredate;
	/**
	 * ret is compared as text; "1" is the only value listed, and any other string passes through
	 * unchanged.
	 */
	private String ret;//1：验证卡id成功
	/**
	 * remaincount, ordercount, maxlimit, clickcount and answercount are Strings, and comparing "9"
	 * with "10" as text puts them in the wrong order, so parse them before comparing.
	 */
	private String remaincount;
	private String applicationarea;
	private String starttime;
	private String ordercount;
	/**
	 * money and cheapmoney are text as well, so working out "100" minus "20" needs both values
	 * parsed first.
	 */
	private String money;
	private String maxlimit;
	private String pcid;
	private String claromcode;
	private String clacode;
	private String clickcount;
	private String productname;
	private String classhour;
	private String answercount;
	private String cladescr;
	/**
	 * courseresult and cardresult stay false until a setter runs.
	 */
	private boolean courseresult;
	private boolean cardresult;
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getRemaincount() {
		return remaincount;
	}
	public void setRemaincount(String remaincount) {
		this.remaincount = remaincount;
	}
	public String getClaname() {
		return claname;
	}
	public void setClaname(String claname) {
		this.claname = claname;
	}
	private String claname;
	/**
	 * ordertag is a String code, matched as text against the values listed beside it.
	 */
	private String ordertag;//1、超级培训课。2、直播课
	private String cheapmoney;
	
	public String getOrdertag() {
		return ordertag;
	}
	public void setOrdertag(String ordertag) {
		this.ordertag = ordertag;
	}
	public String getCheapmoney() {
		return cheapmoney;
	}
	public void setCheapmoney(String cheapmoney) {
		this.cheapmoney = cheapmoney;
	}
	public String getApplicationarea() {
		return applicationarea;
	}
	public void setApplicationarea(String applicationarea) {
		this.applicationarea = applicationarea;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getOrdercount() {
		return ordercount;
	}
	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getPcid() {
		return pcid;
	}
	public void setPcid(String pcid) {
		this.pcid = pcid;
	}
	public String getMaxlimit() {
		return maxlimit;
	}
	public void setMaxlimit(String maxlimit) {
		this.maxlimit = maxlimit;
	}
	public String getClaromcode() {
		return claromcode;
	}
	public void setClaromcode(String claromcode) {
		this.claromcode = claromcode;
	}
	public String getClacode() {
		return clacode;
	}
	public void setClacode(String clacode) {
		this.clacode = clacode;
	}
	public String getClickcount() {
		return clickcount;
	}
	public void setClickcount(String clickcount) {
		this.clickcount = clickcount;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getAnswercount() {
		return answercount;
	}
	public void setAnswercount(String answercount) {
		this.answercount = answercount;
	}
	public String getClasshour() {
		return classhour;
	}
	public void setClasshour(String classhour) {
		this.classhour = classhour;
	}
	public String getCladescr() {
		return cladescr;
	}
	public void setCladescr(String cladescr) {
		this.cladescr = cladescr;
	}
	public boolean isCourseresult() {
		return courseresult;
	}
	public void setCourseresult(boolean courseresult) {
		this.courseresult = courseresult;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	/**
	 * actionType holds one of three String codes, and no check here rejects any other value.
	 */
	private String actionType;//1、列出培训课键 2、通过卡id购买网络课程 3、通过课程id购买网络课程
	public boolean isCardresult() {
		return cardresult;
	}
	public void setCardresult(boolean cardresult) {
		this.cardresult = cardresult;
	}
	/**
	 * Starts null, and the setter stores the caller's list itself.
	 */
	private List<NetworkVideos> videos;
	public List<NetworkVideos> getVideos() {
		return videos;
	}
	public void setVideos(List<NetworkVideos> videos) {
		this.videos = videos;
	}
	public String getExpiredate() {
		return expiredate;
	}
	public void setExpiredate(String expiredate) {
		this.expiredate = expiredate;
	}
	public String getCoucatecode() {
		return coucatecode;
	}
	public void setCoucatecode(String coucatecode) {
		this.coucatecode = coucatecode;
	}
	
}
