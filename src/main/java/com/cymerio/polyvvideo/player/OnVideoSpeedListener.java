/*
 * Callback interface that reports a speed change with its previous and new values.
 */
package com.cymerio.polyvvideo.player;

public interface OnVideoSpeedListener {
    void onSpeedChange(int oldSpeed, int newSpeed);
}
