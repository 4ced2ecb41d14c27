/*
 * Builds an expandable province/city list from the shared MyApplication.provinceList and returns
 * the tapped city's name to the caller. Groups and children are built in the list's own order, so
 * a group position is an index into provinceList and a child position an index into that
 * province's cityList. A tap changes the isChecked flags in the shared province objects, so the
 * choice is still visible after this screen closes. It also records the name under a key chosen by
 * the flag extra.
 */
package com.gardevik.app.module.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选城市：flag 1 现场培训（存lastTrainingCity），flag 2 市场活动（存lastConferenceCity），返回extra "city"；
 * 选中的城市也勾选在筛选条件里，调用者用getCheckCondition()取它的省
 */
public class CitySelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_registarea);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "选择城市");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		// A missing flag counts as 1, so anything but 2 stores under lastTrainingCity.
		final int flag = getIntent().getIntExtra("flag", 1);
		// groups and children are parallel: entry i of each belongs to provinceList.get(i), which
		// the tap handler relies on when it maps positions back to City objects.
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (Province province : MyApplication.provinceList) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("name", province.name);
			groups.add(group);
			List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
			for (City city : province.cityList) {
				Map<String, String> child = new HashMap<String, String>();
				child.put("name", city.name);
				cities.add(child);
			}
			children.add(cities);
		}
		ExpandableListView listview = (ExpandableListView) findViewById(R.id.user_registarea_list);
		listview.setAdapter(new SimpleExpandableListAdapter(getThis(), groups, android.R.layout.simple_expandable_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Clearing every province first keeps at most one city checked across the whole
				// list, not just within the tapped group.
				for (Province province : MyApplication.provinceList) {
					province.setCityFalse();
				}
				City city = MyApplication.provinceList.get(groupPosition).cityList.get(childPosition);
				city.isChecked = true;
				// Example: flag 2 and a tap on city "A" stores "A" under lastConferenceCity; flag
				// 1 or none stores it under lastTrainingCity.
				LocalStore.putString(flag == 2 ? "lastConferenceCity" : "lastTrainingCity", city.name);
				Intent data = new Intent();
				data.putExtra("city", city.name);
				setResult(RESULT_OK, data);
				finish();
				return true;
			}
		});
	}
}
