/*
 * Reads the device's physical angle through an OrientationEventListener and, only while system
 * auto-rotate is on, switches the activity between portrait and landscape. toggle() records a
 * manual switch and its target orientation, and the sensor callback uses that state to decide when
 * to follow the device again. The activity is held through a weak reference, so the listener does
 * nothing once the activity is gone. Listening starts in the constructor when the sensor can
 * report orientation; enable and disable control it afterwards.
 */
package com.cymerio.polyvvideo.util;

import android.app.Activity;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class PolyvSensorHelper {

    /**
     * Set by toggle; the sensor may switch the screen only while this is true.
     */
    private boolean switchFlag;
    /**
     * Target set by toggle, then flipped by the callback once the device physically matches the
     * current screen orientation.
     */
    private boolean isLandscape;
    private OrientationEventListener eventListener;

    public PolyvSensorHelper(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        eventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                Activity context = activityRef.get();
                if (context == null) {
                    return;
                }
                if (!PolyvScreenUtils.isAutoRotateOn(context)) {
                    return;
                }
                boolean isPortrait = PolyvScreenUtils.isPortrait(context);
                // Portrait band: within 10 degrees of upright (0 or 360) or of upside down (180).
                // -1 means unknown and is excluded, and in-between angles such as 45 change
                // nothing.
                if ((orientation > -1 && orientation <= 10) || orientation >= 350
                        || (orientation <= 190 && orientation >= 170)) { // 竖屏
                    if (!isPortrait && switchFlag && !isLandscape) {
                        PolyvScreenUtils.setPortrait(context);
                    }
                    // Example: toggle(true, false) while the screen is portrait and the device is
                    // held upright sets this to true, so a later turn into the landscape band
                    // switches to landscape.
                    if (isPortrait && !isLandscape) {
                        isLandscape = !isLandscape;
                    }
                } else if ((orientation <= 100 && orientation >= 80)
                        || (orientation <= 280 && orientation >= 260)) { // 横屏
                    if (isPortrait && switchFlag && isLandscape) {
                        PolyvScreenUtils.setLandscape(context);
                    }
                    // Example: toggle(true, true) while the screen is landscape flips this to
                    // false only once the device reaches the landscape band, so a later upright
                    // turn returns to portrait.
                    if (!isPortrait && isLandscape) {
                        isLandscape = !isLandscape;
                    }
                }
            }
        };
        // Without an orientation sensor the listener stays off, so no automatic switching happens.
        if (eventListener.canDetectOrientation()) {
            enable();
        } else {
            disable();
        }
    }

    /**
     * 必须enable才能使用
     */
    public void enable() {
        eventListener.enable();
    }

    public void disable() {
        eventListener.disable();
    }

    /**
     * 反转，竖屏->横屏，横屏->竖屏
     *
     * @param switchFlag
     *            是否切换屏幕
     * @param isLandscape
     *            是否横屏，否竖屏
     */
    public void toggle(boolean switchFlag, boolean isLandscape) {
        this.switchFlag = switchFlag;
        this.isLandscape = isLandscape;
    }

}
