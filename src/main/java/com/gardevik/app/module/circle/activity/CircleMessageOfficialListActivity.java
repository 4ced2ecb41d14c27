/*
 * Hosts the paged list of official messages. It builds an empty PageList, a
 * CircleMessageOfficialPageAdapter over it and a CircleMessageOfficialFragment that wraps the
 * adapter, and places the fragment into page_rl. The adapter and the fragment receive the same
 * string, "CircleMessageOfficial" plus the user id.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleMessageOfficialPageAdapter;
import com.gardevik.app.module.circle.fragment.CircleMessageOfficialFragment;

import frame.base.bean.PageList;
import frame.listener.FinishOnClickListener;

public class CircleMessageOfficialListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_pagelist);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "官方消息");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		// Starts empty, and the activity issues no request of its own.
		PageList<OfficialNews> pageList = new PageList<OfficialNews>();
		// This string must match the one passed to the fragment below, since both are built the
		// same way for the same user.
		CircleMessageOfficialPageAdapter adapter = new CircleMessageOfficialPageAdapter(getThis(), pageList,
				"CircleMessageOfficial" + MyApplication.loginUser.getId());
		CircleMessageOfficialFragment fragment = new CircleMessageOfficialFragment(adapter,
				"CircleMessageOfficial" + MyApplication.loginUser.getId());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.page_rl, fragment);
		ft.commit();
	}

}
