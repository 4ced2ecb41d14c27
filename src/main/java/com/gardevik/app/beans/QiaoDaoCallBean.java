/*
 * Holds a success flag and four String fields, three of them numeric codes kept as text plus a
 * callback URL, with plain accessors.
 */
package com.gardevik.app.beans;

public class QiaoDaoCallBean {
	/**
	 * The field isSuccess is read by isSuccess() and written by setSuccess, so JavaBeans tools see
	 * the property as success.
	 */
	private boolean isSuccess;
	/**
	 * The codes are Strings, so "1" and "01" count as different values here.
	 */
	private String share_type;//0,3 为分享 1 为签到 2 为购买
	private String share_position;//0 表示没有分享 1--15表示 分享到 1 微信，2微信朋友圈 3 新浪微博 4问答
	private String draw_id;//1 积分,2 红包,3 学习豆,4 一寸rmb,5 优惠券,6麦当劳
	private String callbackUrl;
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getShare_type() {
		return share_type;
	}
	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}
	public String getShare_position() {
		return share_position;
	}
	public void setShare_position(String share_position) {
		this.share_position = share_position;
	}
	public String getDraw_id() {
		return draw_id;
	}
	public void setDraw_id(String draw_id) {
		this.draw_id = draw_id;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	
}
