/*
 * Serializable course description extending BaseBean, covering a logo, timing, area, name, prices,
 * counts, flags and a teacher list, each behind a plain getter and setter. Prices and level are
 * doubles and ids and counts are ints, while the times and most flags are Strings, so comparing
 * and parsing them falls to callers. Nothing is computed or validated here: each value holds what
 * its setter was given, and the teacher list is stored by reference.
 */
package com.gardevik.app.beans;

import java.util.List;

public class NetCourseInfoBean extends BaseBean{
	
	private static final long serialVersionUID = -2044426989778971957L;
    
	private String courseLogo;
	private double duration;//课程时长
    private double level;//课程级别
    /**
     * The live start and end times are plain Strings with no format enforced here, so putting them
     * in order needs parsing by the caller.
     */
    private String liveEndTime;//结束时间
    private String liveBeginTime;//开始时间
    private String area;//课程适用地区
    private String name;//课程名字
    private String context;//简介
    /**
     * losetype is an int code while loseTime is a String; the two are set separately and never
     * checked against each other.
     */
    private int losetype;//失效类别
    /**
     * The prices are doubles, and buyPrice is set on its own, so nothing in this class keeps it
     * equal to currentprice.
     */
    private double currentprice;//当前价格
    private double memberPrice;//会员价
    private double sourceprice;//原始价格
    private double buyPrice;//实际价格(非会员时buyprice和currentprice相等,不显示buyprice)
    private String freeUrl;//试听课程链接
    private String loseTime;//失效时间
    /**
     * sellType is a String code, so checks must compare text such as "1" rather than the number 1.
     */
    private String sellType;//商品类型0：面授课，1：视频
    private int courseId;//课程ID
    private int isRecord;//是否有录播
    private String systemTime;//系统时间
    /**
     * isMemberCourse is a String, so a value other than "1" or "0" is kept as it is and not
     * rejected.
     */
    private String isMemberCourse;//是否是会员课程,1:会员课程0:临时课程
    
    /**
     * isFav is a String, while buycount, suitobj and viewcount are ints that stay 0 when never
     * set.
     */
    private String isFav;
    private int buycount;
    private int suitobj;
    private int viewcount;
    /**
     * The teacher list starts null, so callers must check it before iterating.
     */
    private List<NetCourseTeacherListBean> teacherList;//课程讲师列表
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<NetCourseTeacherListBean> getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(List<NetCourseTeacherListBean> teacherList) {
		this.teacherList = teacherList;
	}
	public String getLiveBeginTime() {
		return liveBeginTime;
	}
	public void setLiveBeginTime(String liveBeginTime) {
		this.liveBeginTime = liveBeginTime;
	}
	public String getIsFav() {
		return isFav;
	}
	public void setIsFav(String isFav) {
		this.isFav = isFav;
	}
	public int getBuycount() {
		return buycount;
	}
	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}
	public int getSuitobj() {
		return suitobj;
	}
	public void setSuitobj(int suitobj) {
		this.suitobj = suitobj;
	}
	public int getViewcount() {
		return viewcount;
	}
	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public String getSellType() {
		return sellType;
	}
	public void setSellType(String sellType) {
		this.sellType = sellType;
	}
	public String getCourseLogo() {
		return courseLogo;
	}
	public void setCourseLogo(String courseLogo) {
		this.courseLogo = courseLogo;
	}
	public double getDuration() {
		return duration;
	}
	public void setDuration(double duration) {
		this.duration = duration;
	}
	public double getLevel() {
		return level;
	}
	public void setLevel(double level) {
		this.level = level;
	}
	public String getLiveEndTime() {
		return liveEndTime;
	}
	public void setLiveEndTime(String liveEndTime) {
		this.liveEndTime = liveEndTime;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public int getLosetype() {
		return losetype;
	}
	public void setLosetype(int losetype) {
		this.losetype = losetype;
	}
	public double getCurrentprice() {
		return currentprice;
	}
	public void setCurrentprice(double currentprice) {
		this.currentprice = currentprice;
	}
	public double getMemberPrice() {
		return memberPrice;
	}
	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}
	public double getSourceprice() {
		return sourceprice;
	}
	public void setSourceprice(double sourceprice) {
		this.sourceprice = sourceprice;
	}
	public double getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}
	public String getFreeUrl() {
		return freeUrl;
	}
	public void setFreeUrl(String freeUrl) {
		this.freeUrl = freeUrl;
	}
	public String getLoseTime() {
		return loseTime;
	}
	public void setLoseTime(String loseTime) {
		this.loseTime = loseTime;
	}
	public int getIsRecord() {
		return isRecord;
	}
	public void setIsRecord(int isRecord) {
		this.isRecord = isRecord;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public String getIsMemberCourse() {
		return isMemberCourse;
	}
	public void setIsMemberCourse(String isMemberCourse) {
		this.isMemberCourse = isMemberCourse;
	}
	
}
