/*
 * Builds a two-list popup, the lists side by side, that spans the screen width and is 40% of the
 * display tall. It takes its two adapters from the caller, and either may be null, which leaves
 * that list empty. Touching the content view above the main area dismisses it. setParentView is a
 * separate step that dims the host window while the popup is open and restores it on dismiss.
 */
package com.gardevik.app.view.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardevik.app.R;
import com.gardevik.app.util.ViewUtils;

public class CourseCategoryPop extends PopupWindow {
	private Activity activity;
	private BaseAdapter leftAdapter, rightAdapter;
	private ListView lv_left, lv_right;
	private View mainView;

	public CourseCategoryPop(Activity activity, BaseAdapter leftAdapter, BaseAdapter rightAdapter) {
		super(activity);
		this.activity = activity;
		this.leftAdapter = leftAdapter;
		this.rightAdapter = rightAdapter;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.course_category_pop, null);
		lv_left = (ListView) mainView.findViewById(R.id.lv_left);
		lv_right = (ListView) mainView.findViewById(R.id.lv_right);
		// 设置View
		this.setContentView(mainView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight((int) (ViewUtils.getDisplayHeight(activity) * 0.4));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		
		// Makes the popup window resize when the soft keyboard opens.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸从主背景隐藏退出
		mainView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top of the main area is the threshold. Only a release above it closes the
				// popup, and all touches are consumed.
				int height = mainView.findViewById(R.id.category_pop_main).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		initData();
	}

	private void initData() {
		// A null adapter is skipped, so the caller can set one later through getLeftListView or
		// getRightListView.
		if (leftAdapter != null) {
			lv_left.setAdapter(leftAdapter);
		}
		if (rightAdapter != null) {
			lv_right.setAdapter(rightAdapter);
		}
	}

	/**
	 * Call this when the popup is shown. It halves the host window's alpha, and the listener it
	 * installs resets alpha to 1 on dismiss. That listener replaces any dismiss listener set
	 * before, and one set afterwards would stop the window from being restored.
	 */
	public void setParentView() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}
	
	public ListView getLeftListView(){
		return lv_left;
	}
	
	public ListView getRightListView(){
		return lv_right;
	}
}
