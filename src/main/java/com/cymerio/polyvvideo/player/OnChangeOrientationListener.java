/*
 * Callback interface for reacting when the screen orientation changes.
 */
package com.cymerio.polyvvideo.player;

public interface OnChangeOrientationListener {
    /**
     * 屏幕方向改变事件
     */
    void onConfigurationChanged();
}
