/*
 * Shows a full-width popup holding a grid of areas read from a string array resource. Touching the
 * popup's content view above the main area dismisses it. Picking a cell sends the area's
 * position-based id and its name to the caller's Handler as message 1001, then closes the popup.
 * Without a handler, picks do nothing and the popup stays open.
 */
package com.gardevik.app.view.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.gardevik.app.R;
import com.gardevik.app.module.answer.adapter.SearchAreaSelectAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 分类为地区的弹出框
 * 
 */
public class AreaSelectPopup extends PopupWindow {
	private Activity activity;
	private View mMenuView;
	private GridView gv_answer_area;
	private Handler handler;
	private List<String> listAreas;

	public AreaSelectPopup(Activity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.search_area, null);
		gv_answer_area = (GridView) mMenuView.findViewById(R.id.gv_answer_area);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 触摸从主背景隐藏退出
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top of the main area marks the line between the see-through margin and the
				// grid. A release above that line, in the content view's coordinates, closes the
				// popup.
				int height = mMenuView.findViewById(R.id.answer_area_main).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including those that do
				// not close it.
				return true;
			}
		});
		initAreaData();
		initListener();
	}

	private void initAreaData() {
		// The grid adapter and the click handler read this same list, so a cell's position always
		// matches its name.
		listAreas = Arrays.asList(activity.getResources().getStringArray(R.array.search_area));
		gv_answer_area.setAdapter(new SearchAreaSelectAdapter(activity, listAreas));
	}

	private void initListener() {
		gv_answer_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (handler != null) {
					Bundle areaSelectBundle = new Bundle();
					// The id is one-based: position 0 gives "1", position 4 gives "5". The key
					// "areaNmae" has to be read by receivers exactly as spelled.
					areaSelectBundle.putString("areaId", "" + (position + 1));
					areaSelectBundle.putString("areaNmae", listAreas.get(position));

					Message msg = new Message();
					// Receivers tell this selection apart from other messages on the same Handler
					// by the what value 1001.
					msg.what = 1001;
					msg.setData(areaSelectBundle);
					handler.sendMessage(msg);
					dismiss();
				}
			}
		});
	}

	/**
	 * Lets callers reach the grid directly, for example to change its adapter or selection.
	 */
	public GridView getAreaGridView() {
		return gv_answer_area;
	}
}
