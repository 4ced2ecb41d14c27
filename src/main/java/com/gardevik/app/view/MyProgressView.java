/*
 * Shows an image that begins spinning as soon as it is built. Each constructor loads the rotate
 * animation resource and starts it on the view itself, so no caller has to start it.
 */
package com.gardevik.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.gardevik.app.R;

public class MyProgressView extends ImageView {

	public MyProgressView(Context context) {
		super(context);
		// The animation is bound to the context passed in and starts at once, before the view is
		// attached or laid out.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		startAnimation(hyperspaceJumpAnimation);
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		startAnimation(hyperspaceJumpAnimation);
	}

	public MyProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		startAnimation(hyperspaceJumpAnimation);
	}

}
