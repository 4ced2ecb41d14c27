/*
 * Two playback orientations carrying the integer codes 3 and 4, with getPlayMode mapping a code
 * back to its constant.
 */
package com.cymerio.polyvvideo.enumeration;

public enum PlayMode {
    landScape(3), //横屏播放
    portrait(4); // 竖屏播放

    private final int code;

    private PlayMode(int statusCode) {
        this.code = statusCode;
    }

    public int getCode() {
        return this.code;
    }

    public static PlayMode getPlayMode(int code) {
        // 3 代表横屏模式，4 代表竖屏模式
        switch (code) {
            case 3:
                return PlayMode.landScape;
            case 4:
                return PlayMode.portrait;
            default:
                // Any code other than 3 or 4 yields null, so callers must check the result.
                return null;
        }
    }
}
