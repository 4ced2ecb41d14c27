/*
 * A text overlay for the brightness percentage. Each call cancels any pending hide and shows the
 * value. Only a call with end set schedules the hide, so a gesture that is still running keeps the
 * overlay visible.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the brightness while a gesture changes it; hides itself half a second after the gesture ends.
 */
public class PolyvPlayerLightView extends TextView {
    /**
     * Kept as one instance so that removeCallbacks can cancel exactly the hide that was posted
     * earlier.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        // Black background with alpha 0x99, so it is semi-transparent.
        setBackgroundColor(0x99000000);
        setPadding(24, 12, 24, 12);
        setVisibility(GONE);
    }

    public void setViewLightValue(int brightness, boolean end) {
        // Without this, a hide queued when an earlier gesture ended could fire in the middle of a
        // new gesture.
        removeCallbacks(hideRunnable);
        setText("亮度 " + brightness + "%");
        setVisibility(VISIBLE);
        if (end) {
            postDelayed(hideRunnable, 500);
        }
    }
}
