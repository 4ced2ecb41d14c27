/*
 * Details of a lock account: account name, sales name and phone, last_date, and a list of
 * LockProducts. The account and sales fields have only setters here; last_date and the product
 * list can be read back.
 */
package com.gardevik.app.beans;

import java.io.Serializable;
import java.util.List;

public class LockDetailInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String account_name;
	private String sales_name;
	private String sales_phone;
	private String last_date;
	/**
	 * Null until setListLockProducts is called. The getter returns this same list, so edits made
	 * through it change the bean.
	 */
	private List<LockProducts> listLockProducts;

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public void setSales_name(String sales_name) {
		this.sales_name = sales_name;
	}

	public void setSales_phone(String sales_phone) {
		this.sales_phone = sales_phone;
	}

	public String getLast_date() {
		return last_date;
	}

	public void setLast_date(String last_date) {
		this.last_date = last_date;
	}

	public List<LockProducts> getListLockProducts() {
		return listLockProducts;
	}

	public void setListLockProducts(List<LockProducts> listLockProducts) {
		this.listLockProducts = listLockProducts;
	}
}
