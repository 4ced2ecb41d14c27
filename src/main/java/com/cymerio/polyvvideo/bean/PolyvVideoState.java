/*
 * Maps a player view's current state to a coded enum value.
 */
package com.cymerio.polyvvideo.bean;

import com.easefun.polyvsdk.video.PolyvVideoView;

public enum PolyvVideoState {
	UNKNEW(-1), STOPED(0), PLAYING(1), PAUSE(2);
	private final int code;

	PolyvVideoState(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Pause is checked before playing; a null view, or one neither paused nor playing, yields
	 * UNKNEW, so STOPED is never returned here.
	 */
	public static PolyvVideoState getVideoState(PolyvVideoView polyvVideoView) {
		if(polyvVideoView != null){
			if(polyvVideoView.isPauseState()){
				return PAUSE;
			}
			else if(polyvVideoView.isPlaying()){
				return PLAYING;
			}
		}
		// 其他状态都归为未知
		return UNKNEW;
	}
}
