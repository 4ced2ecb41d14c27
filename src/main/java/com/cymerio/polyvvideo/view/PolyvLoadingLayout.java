package com.cymerio.polyvvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * The buffering indicator of the player: a spinner and "加载中"; the video view shows and hides it.
 */
public class PolyvLoadingLayout extends LinearLayout {

    public PolyvLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText("加载中");
        addView(text);
    }

    /**
     * From here on the video view drives it; it stays hidden until that view starts loading.
     */
    public void bindVideoView(PolyvVideoView videoView) {
        setVisibility(GONE);
    }
}
