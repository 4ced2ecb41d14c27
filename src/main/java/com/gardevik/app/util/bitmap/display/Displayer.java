/*
 * Contract for putting a bitmap on a view once it has loaded, with one path for success, which
 * takes display config, and one for failure.
 */
package com.gardevik.app.util.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.gardevik.app.util.bitmap.core.BitmapDisplayConfig;

public abstract interface Displayer {

	/**
	 *加载bitmap成功显示，可以添加动画在这里添加
	 */
	public abstract void loadCompletedisplay(View imageView, Bitmap bitmap,
			BitmapDisplayConfig config);

	/**
	 * 加载bitmap失败
	 */
	public abstract void loadFailDisplay(View imageView, Bitmap bitmap);
}
