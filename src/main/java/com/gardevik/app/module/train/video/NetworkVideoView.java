/*
 * Sizes the video view to the space its parent gives it instead of to the video's proportions.
 */
package com.gardevik.app.module.train.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 填满所给区域的VideoView，不按视频比例缩小；WIDTH/HEIGHT是调用者设的屏幕大小，没有限定尺寸时使用
 */
public class NetworkVideoView extends VideoView {

	public static int WIDTH;
	public static int HEIGHT;

	public NetworkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the parent's size for EXACTLY and AT_MOST specs and falls back to
		// WIDTH/HEIGHT only for UNSPECIFIED, so those statics matter only when unset elsewhere.
		setMeasuredDimension(getDefaultSize(WIDTH, widthMeasureSpec), getDefaultSize(HEIGHT, heightMeasureSpec));
	}
}
