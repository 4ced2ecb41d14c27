/*
 * Generic result that adds one Serializable payload to CommonResult; the field is named entity,
 * but its accessors are getData and setData.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class ObjectResult<T extends Serializable> extends CommonResult{
	private static final long serialVersionUID = 1L;
	
	private T entity;
    
	/**
	 * 判断是否有data数据
	 * @return true--有数据
	 */
	public boolean isHasData(){
		// Only null counts as empty, so any non-null payload gives true.
		if (entity != null) {
			return true;
		}
		return false;
	}
	
	public T getData() {
		return entity;
	}

	public void setData(T entity) {
		this.entity = entity;
	}
	
	public ObjectResult(boolean success ,T entity,String msg){
		this.entity = entity;
		setSuccess(success);
		setMessage(msg);
	}
	
	public ObjectResult(){
		
	}
}
