/*
 * Extends BaseBean with eleven course values: an id, a price, a type code, three time strings,
 * remaining days, a lesson count, a name, a title and a logo. Each value is held as its setter
 * gave it, and none is derived from another field.
 */
package com.gardevik.app.beans;

public class NetCurseAlreadyBuy extends BaseBean {

	private static final long serialVersionUID = -668669872643923736L;

	private int courseId;
    private double currentPrice;//当前价格
    private String sellType;//商品类型0：面授课，1：视频
    /**
     * authTime, liveBeginTime and liveEndTime are Strings, so any date arithmetic happens outside
     * this class.
     */
    private String authTime;
    private String liveBeginTime;
    private String liveEndTime;
    private String name;
    /**
     * remainDays is an int set directly rather than computed from the time strings, so it can
     * disagree with them if the data it comes from differs.
     */
    private int remainDays;
    private int lessionnum;
    /**
     * name and title are separate fields, and each getter returns only its own value.
     */
    private String title;
    private String logo;
    
    
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLiveBeginTime() {
		return liveBeginTime;
	}
	public void setLiveBeginTime(String liveBeginTime) {
		this.liveBeginTime = liveBeginTime;
	}
	public double getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public String getAuthTime() {
		return authTime;
	}
	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}
	public String getSellType() {
		return sellType;
	}
	public void setSellType(String sellType) {
		this.sellType = sellType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLiveEndTime() {
		return liveEndTime;
	}
	public void setLiveEndTime(String liveEndTime) {
		this.liveEndTime = liveEndTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRemainDays() {
		return remainDays;
	}
	public void setRemainDays(int remainDays) {
		this.remainDays = remainDays;
	}
	public int getLessionnum() {
		return lessionnum;
	}
	public void setLessionnum(int lessionnum) {
		this.lessionnum = lessionnum;
	}
}
