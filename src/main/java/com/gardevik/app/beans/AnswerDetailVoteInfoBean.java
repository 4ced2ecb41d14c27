/*
 * Holds the vote state for one answer: up and down counts plus two flags, each behind a plain
 * getter and setter, with toString printing all four values.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class AnswerDetailVoteInfoBean implements Serializable {

	private static final long serialVersionUID = 1714391552261122243L;

	/**
	 * The counts are plain ints that start at 0 and are stored as given, with no check against
	 * negative values.
	 */
	private int up;
	private int down;
	private boolean has_up;
	private boolean has_down;

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public boolean isHas_up() {
		return has_up;
	}

	public void setHas_up(boolean has_up) {
		this.has_up = has_up;
	}

	public boolean isHas_down() {
		return has_down;
	}

	public void setHas_down(boolean has_down) {
		this.has_down = has_down;
	}

	@Override
	public String toString() {
		return "AnswerDetailVoteInfoBean [up=" + up + ", down=" + down
				+ ", has_up=" + has_up + ", has_down=" + has_down + "]";
	}
}
