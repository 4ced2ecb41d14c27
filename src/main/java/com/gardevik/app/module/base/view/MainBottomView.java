/*
 * Drives a six-tab bottom bar inside a supplied layout. init looks up the RadioGroup and six
 * RadioButtons and registers this object as each button's click listener. A tap on a tab other
 * than the one recorded in nowcheckedId stores that tab's id and opens its screen through
 * jumpClearTop. checkBtn lets the host screen mark its own tab, so the bar matches where the user
 * is.
 */
package com.gardevik.app.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gardevik.app.R;
import com.gardevik.app.module.answer.activity.AnswerAcivity;
import com.gardevik.app.module.circle.activity.CircleMainActivity;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;
import com.gardevik.app.module.service.activity.ServiceMainActivity;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.module.study.activity.StudyActivity;

import frame.base.FrameView;

public class MainBottomView extends FrameView {
	/**
	 * Holds the id of the tab last selected. It stays -1 until checkBtn or a click sets it, so the
	 * first tap on any of the six tabs navigates.
	 */
	public int nowcheckedId = -1;
	public RadioGroup radioGroup;
	public RadioButton btn1, btn2, btn3, btn4, btn5, btn6;
	public View view;

	public MainBottomView(Context context, View view) {
		super(context);
		this.view = view;
		init();
	}

	/**
	 * Checks the button and records its id without navigating, so a later tap on that same tab is
	 * ignored by onClick.
	 */
	public void checkBtn(RadioButton btn) {
		radioGroup.check(btn.getId());
		nowcheckedId = btn.getId();
	}

	public void init() {
		radioGroup = (RadioGroup) view.findViewById(R.id.main_bottom_radioGroup);
		btn1 = (RadioButton) view.findViewById(R.id.main_bottom_btn1);
		btn2 = (RadioButton) view.findViewById(R.id.main_bottom_btn2);
		btn3 = (RadioButton) view.findViewById(R.id.main_bottom_btn3);
		btn4 = (RadioButton) view.findViewById(R.id.main_bottom_btn4);
		btn5 = (RadioButton) view.findViewById(R.id.main_bottom_btn5);
		btn6 = (RadioButton) view.findViewById(R.id.main_bottom_btn6);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Returns early so that tapping the tab already shown does not launch its screen again.
		if (nowcheckedId == v.getId()) {
			return;
		}
		if (v.getId() == R.id.main_bottom_btn1) {
			nowcheckedId = v.getId();
			jumpClearTop(NetCourseMainActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn2) {
			nowcheckedId = v.getId();
			jumpClearTop(StudyActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn3) {
			nowcheckedId = v.getId();
			jumpClearTop(AnswerAcivity.class);
		} else if (v.getId() == R.id.main_bottom_btn4) {
			nowcheckedId = v.getId();
			jumpClearTop(CircleMainActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn5) {
			nowcheckedId = v.getId();
			jumpClearTop(ServiceMainActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn6) {
			nowcheckedId = v.getId();
			jumpClearTop(SettingActivity.class);
		}
	}
}
