/*
 * Lets the user pick one city from the province and city list held by MyApplication and returns it
 * to the calling screen. The list is shown through UserAreasAdapter. The confirm button in the
 * title bar scans provinces in order and takes the first city whose isChecked is set. With no
 * checked city it shows a toast and stays open; otherwise it sets result code 11001 with the
 * province, city and area ids and names, then finishes.
 */
package com.gardevik.app.module.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.adapter.UserAreasAdapter;

import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

public class NetworkDetailAreaActivity extends BaseActivity {
	private ExpandableListView listview;
	private ArrayList<Province> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_registarea);

		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "地区");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Province cprovince = null;
				City ccity = null;

				// find the first checked city
				outer: for (Province p : list) {
					for (City c : p.cityList) {
						if (c.isChecked) {
							cprovince = p;
							ccity = c;
							// break outer leaves both loops at once, so if several cities are
							// checked only the first in list order is returned.
							break outer;
						}
					}
				}

				if (ccity == null) {
					showToast("请选择一个地区");
				} else {
					Intent intent = new Intent();
					intent.putExtra("provinceid", cprovince.getProvinceid());
					intent.putExtra("provincename", cprovince.name);
					intent.putExtra("cityid", ccity.getCityid());
					intent.putExtra("cityname", ccity.name);
					intent.putExtra("areaid", ccity.getAreaid());
					intent.putExtra("areaname", ccity.getAreaname());
					setResult(11001, intent);
					finish();
				}
			}
		});

		listview = (ExpandableListView) findViewById(R.id.user_registarea_list);

		list = MyApplication.getInstance().getNetProvinceList();
		// A null province list becomes an empty one, so the adapter and the confirm scan never
		// iterate null; the confirm button then only shows the toast.
		if (list == null) {
			list = new ArrayList<Province>();
		}

		listview.setAdapter(new UserAreasAdapter(getThis(), list));
	}
}
