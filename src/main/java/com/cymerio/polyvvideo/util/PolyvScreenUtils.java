/*
 * Caches the screen size and switches an activity between landscape full screen and portrait.
 * initScreenUtils stores the short and long sides of the display in two static fields, which
 * getHeight16_9 and isFulScreenDevice both read. isFulScreenDevice refreshes those fields itself,
 * but getHeight16_9 returns 0 until one of the two has run. The orientation and auto-rotate checks
 * read the current configuration or system setting on each call and keep no state.
 */
package com.cymerio.polyvvideo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class PolyvScreenUtils {
    /**
     * Short side of the real display in pixels, whatever the current rotation; 0 until
     * initScreenUtils runs.
     */
    private static int screenWidth;
    /**
     * Long side of the real display in pixels; 0 until initScreenUtils runs.
     */
    private static int screenHeight;

    /**
     * Reads the screen size; call it before getHeight16_9.
     */
    public static void initScreenUtils(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the areas taken by system bars too, so the size is the whole panel
        // and not just the app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Taking min and max makes the values independent of rotation: 1080x2340 and 2340x1080
        // both give width 1080 and height 2340.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The 16:9 height for the screen's width in portrait.
     */
    public static int getHeight16_9() {
        // Integer arithmetic truncates: a width of 1080 gives 1080 * 9 / 16 = 607.
        return screenWidth * 9 / 16;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isAutoRotateOn(Activity activity) {
        // A value of 1 means rotation follows the sensor; when the setting is missing, the default
        // 0 reads as off.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * A screen at least 18:9, which has no room left for system bars around a 16:9 picture.
     */
    public static boolean isFulScreenDevice(Activity activity) {
        initScreenUtils(activity);
        // For 1080x2340, 2340 * 9 = 21060 >= 1080 * 18 = 19440, so true; for 1080x1920, 17280 <
        // 19440, so false. The width check stops zero metrics from passing as 0 >= 0.
        return screenWidth > 0 && screenHeight * 9 >= screenWidth * 18;
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The full-screen flag hides the status bar while in landscape; setPortrait clears it
        // again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
