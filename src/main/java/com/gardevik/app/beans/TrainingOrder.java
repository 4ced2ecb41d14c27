/*
 * Serializable set of public String fields for a training registration; four start with preset
 * values and the rest start null.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * 培训报名需要传递的值
 */
public class TrainingOrder implements Serializable {
	private static final long serialVersionUID = 308938868939091439L;

	public String userId ="1";
	public String userToken ="1111";
	public String seatId;
	public String realName;
	public String company;
	public String tel;
	public String customerType = "1";
	public String isFirst="是";
	public String courseId;
	public String causeId;
	public String validCode;

}
