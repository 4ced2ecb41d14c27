/*
 * A text overlay for the volume percentage. Each call cancels any pending hide and shows the
 * value. Only a call with end set schedules hiding after 500 ms, so an ongoing gesture keeps the
 * overlay up.
 */
package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the volume while a gesture changes it; hides itself half a second after the gesture ends.
 */
public class PolyvPlayerVolumeView extends TextView {
    /**
     * Kept as one instance so that removeCallbacks can cancel the exact hide posted earlier.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(24, 12, 24, 12);
        setVisibility(GONE);
    }

    public void setViewVolumeValue(int volume, boolean end) {
        // Without this, a hide left over from the previous gesture could hide the overlay in the
        // middle of a new one.
        removeCallbacks(hideRunnable);
        setText("音量 " + volume + "%");
        setVisibility(VISIBLE);
        if (end) {
            postDelayed(hideRunnable, 500);
        }
    }
}
