/*
 * Builds a popup that fills the width and wraps its height, holding three share rows. It attaches
 * no click listeners to those rows and hands them to the caller through getters. A touch listener
 * on the root view dismisses the popup when a release lands above the course_shar_main view, and
 * it consumes every touch.
 */
package com.gardevik.app.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gardevik.app.R;

public class CourseSharPopup extends PopupWindow {
	private Activity activity;
	private View mMenuView;
	private LinearLayout ll_shar_sina;
	private LinearLayout ll_shar_pyq;
	private LinearLayout ll_shar_more;

	public CourseSharPopup(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shar_course_popup, null);
		ll_shar_sina = (LinearLayout) mMenuView.findViewById(R.id.ll_shar_sina);
		ll_shar_pyq = (LinearLayout) mMenuView.findViewById(R.id.ll_shar_pyq);
		ll_shar_more = (LinearLayout) mMenuView.findViewById(R.id.ll_shar_more);

		this.setContentView(mMenuView);
		// 设置屏幕宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 显示对话框时 ，如果设置宽高都未填满 ，会在上下遗留有背景空间空隙
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// 虚拟机不响应起back 立刻消失 解决方案
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Read on each touch, so the threshold follows the laid-out position; y is
				// relative to mMenuView.
				int height = mMenuView.findViewById(R.id.course_shar_main).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * Callers set their own listeners on the returned rows, and the popup does not dismiss itself
	 * when one is tapped.
	 */
	public LinearLayout getSinaShar() {
		return ll_shar_sina;
	}

	public LinearLayout getPyqShar() {
		return ll_shar_pyq;
	}

	public LinearLayout getMoreShar() {
		return ll_shar_more;
	}

}
