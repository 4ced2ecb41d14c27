/*
 * Shows a menu of four course entries and sends each tap to another screen. The first three rows
 * open CourseActivity with a course_show_view extra of 1, 2 or 3, and the fourth opens
 * DownLoadVideosActivity. onCreate inflates the layout, then initView looks up the four rows, then
 * initData makes this activity their click listener. initView must run before initData, or the
 * rows would still be null when listeners are attached.
 */
package com.gardevik.app.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;

public class CourseManager extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rl_coursebegin;
	private RelativeLayout rl_courseend;
	private RelativeLayout rl_courseplayback;
	private RelativeLayout rl_coursemineplay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursemanager);
		initView();
		initData();
		setListener();
	}
	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.study_main_courseManager));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        rl_coursebegin=(RelativeLayout)findViewById(R.id.rl_coursebegin);
        rl_courseend=(RelativeLayout)findViewById(R.id.rl_courseend);
        rl_courseplayback=(RelativeLayout)findViewById(R.id.rl_courseplayback);
        rl_coursemineplay=(RelativeLayout)findViewById(R.id.rl_coursemineplay);
	}
	private void initData() {
		rl_coursebegin.setOnClickListener(this);
		rl_courseend.setOnClickListener(this);
		rl_courseplayback.setOnClickListener(this);
		rl_coursemineplay.setOnClickListener(this);
	}

	private void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		// The clicked row's view id picks the target screen; any other id falls through to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.rl_coursebegin:
			jump(CourseActivity.class, "course_show_view", 1);
			break;
		case R.id.rl_courseend:
			jump(CourseActivity.class, "course_show_view", 2);
			break;
		case R.id.rl_courseplayback:
			jump(CourseActivity.class, "course_show_view", 3);
			break;
		case R.id.rl_coursemineplay:
			jump(DownLoadVideosActivity.class);
			break;
		default:
			break;
		}
	}
}
