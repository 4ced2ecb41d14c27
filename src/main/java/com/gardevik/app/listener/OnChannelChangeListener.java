/*
 * Callback for refreshing the channel list or switching to a channel by index.
 */
package com.gardevik.app.listener;

/**
 * 频道刷新
 * 
 * 
 */
public interface OnChannelChangeListener {
	public void onChannelRefresh();
	public void onChannelChange(int index);
}
