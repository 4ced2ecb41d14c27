/*
 * Builds a single-list popup that spans the screen width and is 40% of the display tall, filled by
 * an adapter the caller supplies. Touching the content view above the main area dismisses it.
 * Unlike the two-list popup, it never dims the host window.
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

public class CourseStylePop extends PopupWindow {
	private Activity activity;
	private BaseAdapter adapter;
	private ListView lv_style_pop;
	private View mainView;

	public CourseStylePop(Activity activity, BaseAdapter adapter) {
		super(activity);
		this.activity = activity;
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainView = inflater.inflate(R.layout.course_style_pop, null);
		lv_style_pop = (ListView) mainView.findViewById(R.id.lv_style_pop);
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

		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸从主背景隐藏退出
		mainView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of the main area, in the content view's coordinates,
				// dismisses the popup, and every touch is consumed.
				int height = mainView.findViewById(R.id.style_pop_main).getTop();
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
		// With a null adapter the list stays empty until the caller sets one through getListView.
		if (adapter != null) {
			lv_style_pop.setAdapter(adapter);
			// Right after attaching the adapter, this asks the list to refresh from the adapter's
			// current data.
			adapter.notifyDataSetChanged();

		}
	}

	public ListView getListView() {
		return lv_style_pop;
	}
}
