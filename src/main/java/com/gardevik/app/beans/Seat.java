package com.gardevik.app.beans;

/**
 * One seat of a class room; close marks a taken seat, check the one the user picks.
 */
public class Seat {

	private String id;
	private int colAt;
	private int rowAt;
	private boolean close;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getColAt() {
		return colAt;
	}

	public void setColAt(int colAt) {
		this.colAt = colAt;
	}

	public int getRowAt() {
		return rowAt;
	}

	public void setRowAt(int rowAt) {
		this.rowAt = rowAt;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
