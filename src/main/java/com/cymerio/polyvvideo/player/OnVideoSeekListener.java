/*
 * Callback interface with two no-argument hooks for seek-related events.
 */
package com.cymerio.polyvvideo.player;

public interface OnVideoSeekListener {
    void onSeekDrag();
    void onSeekBefore();
}
