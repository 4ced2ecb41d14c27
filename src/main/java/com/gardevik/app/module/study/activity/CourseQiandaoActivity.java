/*
 * Shows the gld_course_qiandao layout and does nothing more than set that content view.
 */
package com.gardevik.app.module.study.activity;

import android.os.Bundle;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;

public class CourseQiandaoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_course_qiandao);
	}

}
