/*
 * Province entry holding an id, a name and an ArrayList of City objects, with helpers to append
 * cities, count them and clear their selection flags.
 */
package com.gardevik.app.beans;

import java.util.ArrayList;

/**
 * 省份实体类
 */
public class Province{
	/**
	 * ID
	 */
	public String provinceid;
	/**
	 * 省份名称
	 */
	public String name;
	/**
	 * 省下的市区
	 */
	public ArrayList<City> cityList = new ArrayList<City>();

	public Province(String name){
		this.name = name;
	}

	/**
	 * Appends without checking for duplicates, so adding the same city twice makes citySize count
	 * it twice.
	 */
	public void add(City city){
	     cityList.add( city );
	}
	  
	  /**
	   * 获得省下市的个数
	   */
	  public int citySize(){
		  return cityList.size();
	  }
	  
	  public void setCityFalse(){
		  for(City c:cityList){
			  c.isChecked = false;
		  }
	  }
	public String getProvinceid() {
		return provinceid;
	}
	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	  }
}
