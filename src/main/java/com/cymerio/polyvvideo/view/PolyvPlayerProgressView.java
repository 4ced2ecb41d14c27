/*
 * A text overlay showing the seek label, the target time and the total time during a swipe. The
 * duration comes from the call, or from the value stored by setViewMaxValue when the call passes 0
 * or less. The position is clamped into 0..duration. Each call cancels a pending hide, and only a
 * call with end set schedules a new one.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cymerio.polyvvideo.util.PolyvTimeUtils;

/**
 * Shows where a swipe will seek to, against the duration; hides itself half a second after the swipe ends.
 */
public class PolyvPlayerProgressView extends TextView {
    /**
     * Fallback duration in milliseconds, 0 until setViewMaxValue is called.
     */
    private int maxValue;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(24, 12, 24, 12);
        setVisibility(GONE);
    }

    public void setViewMaxValue(int durationMs) {
        maxValue = durationMs;
    }

    public void setViewProgressValue(int positionMs, int durationMs, boolean end, boolean isForward) {
        removeCallbacks(hideRunnable);
        // For example, durationMs 0 with a stored maxValue of 600000 uses 600000; if both are 0,
        // the text reads 00:00 / 00:00.
        int duration = durationMs > 0 ? durationMs : maxValue;
        // Clamping means -3000 shows 00:00, and 700000 against 600000 shows 10:00. isForward only
        // picks the label, not the direction of the clamp.
        setText((isForward ? "快进 " : "快退 ") + PolyvTimeUtils.generateTime(Math.min(Math.max(positionMs, 0), duration))
                + " / " + PolyvTimeUtils.generateTime(duration));
        setVisibility(VISIBLE);
        if (end) {
            // Hides 500 ms after the last call that had end set.
            postDelayed(hideRunnable, 500);
        }
    }
}
