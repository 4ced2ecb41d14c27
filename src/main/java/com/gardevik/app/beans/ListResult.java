/*
 * Generic result that adds a list payload to CommonResult, plus a check for whether that list
 * holds anything.
 */
package com.gardevik.app.beans;

import java.util.Collections;
import java.util.List;

/**
 * app结果类
 * 
 * @param <T>
 */
public class ListResult<T> extends CommonResult {

	private static final long serialVersionUID = -784942491148860641L;

	public ListResult() {

	}

	/**
	 * Stores the list as passed, so a null argument replaces the immutable empty list the field
	 * starts with.
	 */
	public ListResult(boolean success, List<T> entity, String msg) {
		this.entity = entity;
		setSuccess(success);
		setMessage(msg);
	}

	/**
	 * 结果对象
	 */
	private List<T> entity = Collections.emptyList();

	/**
	 * 判断返回list是否有数据
	 */
	public boolean isHasData() {
		// Null and empty are treated the same; a list of three items gives true.
		if (entity == null || entity.size() <= 0) {
			return false;
		}
		return true;
	}

	public List<T> getEntity() {
		return entity;
	}

	public void setEntity(List<T> entity) {
		this.entity = entity;
	}
}
