/*
 * Shows a confirmation for paying a course price, with the price and course name fixed at
 * construction. Submitting calls NetCourseDetailActivity.payEvent(0) and then dismisses. dismiss
 * is overridden so that every close going through it, confirmed or not, calls reStartPlay first.
 */
package com.gardevik.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.ViewUtils;

/**
 * 支付确认框
 *
 */
public class PayAffirmPopup extends PopupWindow implements View.OnClickListener {
	private NetCourseDetailActivity activity;
	private TextView tv_paynum,tv_course_name;
	private Button btn_submint;
	private double buyprice;
	private String courseName;
	private View mMenuView;

	public PayAffirmPopup(NetCourseDetailActivity activity,double buyprice,String courseName) {
		super(activity);
		this.activity = activity;
		this.buyprice = buyprice;
		this.courseName = courseName;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pay_affirm_popup, null);
		tv_paynum = (TextView) mMenuView.findViewById(R.id.tv_paynum);
		tv_course_name = (TextView) mMenuView.findViewById(R.id.tv_course_name);
		btn_submint = (Button) mMenuView.findViewById(R.id.btn_submint);
		btn_submint.setOnClickListener(this);
		this.setContentView(mMenuView);
		// 设置屏幕宽
		this.setWidth((int) (ViewUtils.getDisplayWidth(activity) * 0.9));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 显示对话框时 ，如果设置宽高都未填满 ，会在上下遗留有背景空间空隙
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		initView();

	}

	private void initView() {
		// Concatenating the double prints its Java form, so 12.5 shows as '￥12.5元' and 12 as
		// '￥12.0元'.
		tv_paynum.setText("￥"+buyprice+"元");
		tv_course_name.setText(courseName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submint:
			// 0 is the code this popup sends; PayTypeSelectPopup sends 1 and 2 for its other two
			// rows.
			activity.payEvent(0);
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// Runs before super.dismiss on every path, including the one from onClick.
		activity.reStartPlay();
		super.dismiss();
	}
}
