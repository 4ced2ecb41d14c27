/*
 * Download manager screen with two swipeable pages, in-progress downloads and finished downloads,
 * switched from a tab strip. The title bar's right-hand delete icon appears only on the finished
 * page, and it calls delectNetCourse on that page's fragment. The activity binds to
 * DownloadService from initView to onDestroy and stores the binder it receives.
 */
package com.gardevik.app.module.course.network.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.gardevik.app.R;
import com.gardevik.app.listener.OnTabClickListener;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.DownLoadPagerAdapter;
import com.gardevik.app.module.course.network.download.DownloadService;
import com.gardevik.app.module.course.network.fragment.NetCourseDownloadNowFragment;
import com.gardevik.app.module.course.network.fragment.NetCourseDownloadedFragment;
import com.gardevik.app.view.PagerSlidingTabStrip;

import frame.listener.FinishOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class NetCourseDownManagerActivity extends BaseActivity implements
		OnTabClickListener, ViewPager.OnPageChangeListener {

	private TopDefaultView topView;

	private PagerSlidingTabStrip tab_strip;
	private ViewPager viewpage;

	private DownLoadPagerAdapter mDownLoadPagerAdapter;

	private NetCourseDownloadNowFragment downloadingFragment;

	private NetCourseDownloadedFragment downloadedFragment;

	private Intent service;
	/**
	 * Null until onServiceConnected runs.
	 */
	private DownloadService.DownloadBinder binder;
	/**
	 * The same instance is passed to bindService and unbindService, so onDestroy releases the
	 * binding made in initView.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("down", name + "");

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("down", "serviceConnected");
			binder = (DownloadService.DownloadBinder) service;
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_already_down);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,
				getString(R.string.study_coursedownload),R.drawable.gld_course_down_delect_write);
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rifhtImg.setOnClickListener(new NetCourseDeleteListener());
		// Hidden at first because page 0 is the starting page; onPageSelected shows or hides it as
		// pages change.
		topView.rifhtImg.setVisibility(View.GONE);


		tab_strip = (PagerSlidingTabStrip) findViewById(R.id.course_tab_strip);
		viewpage = (ViewPager) findViewById(R.id.viewpage_course_info);

		mDownLoadPagerAdapter = new DownLoadPagerAdapter(
				getSupportFragmentManager());

		// 设置fragment
		downloadingFragment = new NetCourseDownloadNowFragment();
		downloadedFragment = new NetCourseDownloadedFragment();

		// The order fixes the page positions: 0 is the in-progress page and 1 is the finished
		// page. onPageSelected relies on these positions.
		List<Fragment> listFragments = new ArrayList<Fragment>();
		listFragments.add(downloadingFragment);
		listFragments.add(downloadedFragment);

		mDownLoadPagerAdapter.setDownLoadFragment(listFragments);
		viewpage.setAdapter(mDownLoadPagerAdapter);
		viewpage.setCurrentItem(0);
		// The limit equals the page count (2), so neither fragment is destroyed while swiping
		// between them.
		viewpage.setOffscreenPageLimit(listFragments.size());

		service=new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(service, serviceConnection, BIND_AUTO_CREATE);


	}

	private void initData() {
	}

	private void setListener() {
		// The pager is attached first. Page changes then reach onPageSelected through the tab
		// strip's listener.
		tab_strip.setViewPager(viewpage);
		tab_strip.setOnTabClickListener(this);
		tab_strip.setOnPageChangeListener(this);
	}

	@Override
	public void onTabClick(int tab_position) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int postion) {
		// Position 0 hides the delete icon and position 1 shows it. Any other position leaves it
		// unchanged.
		if(postion==0){
			topView.rifhtImg.setVisibility(View.GONE);

		}else if(1==postion){
			topView.rifhtImg.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onDestroy() {
		// The binding is released before the base class tears the activity down.
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Inner, not static, so it can reach downloadedFragment; with no fragment the tap does
	 * nothing.
	 */
	class NetCourseDeleteListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(downloadedFragment!=null){
				downloadedFragment.delectNetCourse();
			}
		}

	}

}
