/*
 * Shows a confirmation popup built from a title and a file-size string given at construction,
 * sized to 80% by 40% of the display. Confirming calls LianLianKanActivity.startDownload with the
 * stored position and then dismisses, while cancelling only dismisses. The text is set once in
 * initView, so another item needs a new instance.
 */
package com.gardevik.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.activity.LianLianKanActivity;
import com.gardevik.app.util.ViewUtils;

public class LianLianKanPop extends PopupWindow {
	private View mMenuView;
	private LianLianKanActivity activity;
	private TextView tv_title,tv_file_size;
	private Button btn_submit,btn_cancel;
	private String title,size;
	/**
	 * Passed back to startDownload untouched; the popup does not check its range.
	 */
	private int position;
	public LianLianKanPop(LianLianKanActivity activity,String title,String size,int position) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.size = size;
		this.position = position;
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_llkdownload, null);
		tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_file_size = (TextView) mMenuView.findViewById(R.id.tv_file_size);
		// size is shown exactly as given after the label, with no unit conversion.
		tv_file_size.setText("文件大小："+size);
		btn_submit = (Button) mMenuView.findViewById(R.id.btn_submit);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		this.setContentView(mMenuView);
		//设置屏幕宽
		this.setWidth((int) (ViewUtils.getDisplayWidth(activity)*0.8));
		this.setHeight((int) (ViewUtils.getDisplayHeight(activity)*0.4));
		//设置弹出窗体可点击
		this.setFocusable(true);
		
		//显示对话框时 ，如果设置宽高都未填满 ，会在上下遗留有背景空间空隙
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download starts before dismiss, so the activity receives position while the
				// popup is still showing.
				activity.startDownload(position);
				dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
