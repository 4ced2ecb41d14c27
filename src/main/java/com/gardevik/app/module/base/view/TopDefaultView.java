/*
 * Wraps a shared title-bar layout. The constructor binds its child views and makes the bar
 * visible, and initTop then chooses which of them show. Callers set up extra parts such as rightTx
 * themselves, after calling initTop.
 */
package com.gardevik.app.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;

import frame.base.FrameView;

public class TopDefaultView extends FrameView {
	public View view;
	public Button leftBtn;
	public TextView centerTx, rightTx, rightSearchTx;
	public Button refreshBtn;
	public ImageView rifhtImg;

	public TopDefaultView(Context context, View view) {
		super(context);
		this.view = view;
		leftBtn = (Button) view.findViewById(R.id.top_default_leftBtn);
		centerTx = (TextView) view.findViewById(R.id.top_default_centerTx);
		rightTx = (TextView) view.findViewById(R.id.top_default_rightTx);
		refreshBtn = (Button) view.findViewById(R.id.top_default_refreshBtn);
		rightSearchTx = (TextView) view.findViewById(R.id.top_search_rightTx);
		rifhtImg = (ImageView) view.findViewById(R.id.top_rifhtImg);
		view.setVisibility(View.VISIBLE);
	}

	public void initTop(Integer leftBg, String title) {
		// Same as the three-argument form, with no right image.
		initTop(leftBg, title, null);
	}

	public void initTop(Integer leftBg, String title, Integer rightBg) {
		// Hides the left button, title, refresh button, search text and right image, then shows
		// only those whose argument is non-null. rightTx is left as it was. For example,
		// initTop(backIcon, title) ends with only the back button and the title showing.
		leftBtn.setVisibility(View.GONE);
		centerTx.setVisibility(View.GONE);
		refreshBtn.setVisibility(View.GONE);
		rightSearchTx.setVisibility(View.GONE);
		rifhtImg.setVisibility(View.GONE);
		if (leftBg != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setBackgroundResource(leftBg);
		}
		if (title != null) {
			centerTx.setVisibility(View.VISIBLE);
			centerTx.setText(title);
		}
		if (rightBg != null) {
			rifhtImg.setVisibility(View.VISIBLE);
			rifhtImg.setImageResource(rightBg);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
