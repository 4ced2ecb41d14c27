/*
 * Shows the "附近的同行" list screen. It reads the last position saved under the "latitude" and
 * "longitude" keys in LocalStore, which CircleNearbyMapActivity's location listener writes. If
 * both are present, it uploads them with uploadGeo and builds the list fragment only when
 * successHC receives callback 515. Otherwise it builds the same fragment straight away, with no
 * upload. The top bar's right button opens CircleNearbyMapActivity, the map view of the same
 * feature.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleNearbyPageAdapter;
import com.gardevik.app.module.circle.fragment.CircleNearbyFragment;

import frame.base.bean.PageList;
import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

/**
 *
 * @ClassName: CircleNearbyActivity
 * @Package com.gardevik.app.module.circle.activity
 * @Description: 附近的同行 的逻辑判断类

 */
public class CircleNearbyActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_pagelist);
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "附近的同行");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.refreshBtn.setVisibility(View.VISIBLE);
		topView.refreshBtn.setBackgroundResource(R.drawable.gld_circle_nearby_rightbtn);//设置地图图标
		topView.refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(CircleNearbyMapActivity.class);
			}
		});
		
		String latitude = LocalStore.getString(MyApplication.getInstance(), "latitude");//纬度
		String longitude = LocalStore.getString(MyApplication.getInstance(), "longitude");//经度
		
		// Both stored values must be non-null for the upload to happen; if either is missing, the
		// fragment is built directly with an empty PageList.
		if(latitude!=null&&longitude!=null){//如果获取到了当前位置,则向后台上传当前经纬度,通过回调,在下一步中加载
			//上传地址
			showMyProgressDialog("nearbyFriends");
			// The callback ID 515 passed here is the one successHC checks, and the "nearbyFriends"
			// tag matches the progress dialog shown just above, which successHC dismisses.
			HttpInterface.uploadGeo(MyApplication.loginUser.getId(), latitude, longitude).connect(getThis(), 515, "nearbyFriends");
		}else{//如果没有则加载空数据
			// The fragment is given an adapter over an empty PageList; this branch and the 515
			// callback build the same fragment, differing only in whether the position was
			// uploaded first.
			PageList<Person> pageList = new PageList<Person>();
			CircleNearbyPageAdapter adapter=new CircleNearbyPageAdapter(getThis(), pageList);
			CircleNearbyFragment fragment=new CircleNearbyFragment(adapter);
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.page_rl, fragment);
			ft.commit();			
		}
		

	}
	
	/**
	 * 请求回调函数
	 */
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		//关闭dialog
		dismissDialog();
		if(callBackID==515){//上传地理位置回调函数
			PageList<Person> pageList = new PageList<Person>();
			CircleNearbyPageAdapter adapter=new CircleNearbyPageAdapter(getThis(), pageList);
			CircleNearbyFragment fragment=new CircleNearbyFragment(adapter);
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.page_rl, fragment);
			// commitAllowingStateLoss is used because this network callback can arrive after
			// onSaveInstanceState, and a plain commit() would then throw IllegalStateException.
			ft.commitAllowingStateLoss();	
		}
	}

}
