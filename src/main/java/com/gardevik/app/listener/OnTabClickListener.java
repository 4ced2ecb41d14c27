/*
 * Callback that reports which tab index was clicked.
 */
package com.gardevik.app.listener;

/**
 * Tab点击监听
 * 
 * 
 */
public interface OnTabClickListener {
	public void onTabClick(int index);
}
