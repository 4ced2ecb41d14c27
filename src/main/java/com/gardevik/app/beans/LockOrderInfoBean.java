/*
 * Holds an order's number, amount, sales name, contact phone, bundling count and survey flag, plus
 * a list of OrderLockList entries. Each entry carries a serial number, an action code and a
 * contact name and phone. orderNumber and orderMoney have only setters; the other fields can be
 * read back.
 */
package com.gardevik.app.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a lock order with its locks.
 */
public class LockOrderInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNumber;
	private String orderMoney;
	private String saleName;
	private String contact_phone;
	/**
	 * Defaults to 0 when never set.
	 */
	private int bundling_count;
	private boolean has_survey;
	private List<OrderLockList> listOrderLockLists;

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getSaleName() {
		return saleName;
	}

	public void setSaleName(String saleName) {
		this.saleName = saleName;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public int getBundling_count() {
		return bundling_count;
	}

	public void setBundling_count(int bundling_count) {
		this.bundling_count = bundling_count;
	}

	/**
	 * A boolean getter named with get rather than is; any name-based mapping must match this exact
	 * name.
	 */
	public boolean getHas_survey() {
		return has_survey;
	}

	public void setHas_survey(boolean has_survey) {
		this.has_survey = has_survey;
	}

	/**
	 * Returns the stored list itself, which is null until set, so edits made through it change the
	 * bean.
	 */
	public List<OrderLockList> getListOrderLockLists() {
		return listOrderLockLists;
	}

	public void setListOrderLockLists(List<OrderLockList> listOrderLockLists) {
		this.listOrderLockLists = listOrderLockLists;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to an enclosing
	 * LockOrderInfoBean. Creating one needs an outer instance, as in outer.new OrderLockList().
	 * Serializing an entry also serializes that outer bean.
	 */
	public class OrderLockList implements Serializable {

		/**
		 * Its own version id, separate from the outer class's id.
		 */
		private static final long serialVersionUID = 1L;

		private String serialNum;
		private String actionCode;
		private String contactName;
		private String contactPhone;

		public String getSerialNum() {
			return serialNum;
		}

		public void setSerialNum(String serialNum) {
			this.serialNum = serialNum;
		}

		public String getActionCode() {
			return actionCode;
		}

		public void setActionCode(String actionCode) {
			this.actionCode = actionCode;
		}

		public String getContactName() {
			return contactName;
		}

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}
	}
}
