package com.gardevik.app.beans;

import java.io.Serializable;

/**
 * The success flag and message of a course server answer; Gson fills them from the keys
 * success and message.
 */
public class CommonResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
