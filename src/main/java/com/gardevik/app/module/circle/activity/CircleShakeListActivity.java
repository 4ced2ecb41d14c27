/*
 * Shows the people found by a shake: it reads the "list" extra that CircleShakeActivity puts on
 * its intent and passes it straight to CircleShakeListAdapter, and the top bar's left button
 * finishes the screen.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleShakeListAdapter;

import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

/**
 * 摇一摇列表
 */
public class CircleShakeListActivity extends BaseActivity {
	private CircleShakeListAdapter adapter;
	private ListView shakelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_shake_list);
		TopDefaultView td = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		td.initTop(R.drawable.x_gld_top_left_back, "摇一摇");
		td.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		shakelist = (ListView) findViewById(R.id.circle_shakelist_listview);
		// The cast is unchecked because getSerializableExtra returns Serializable; the sender
		// stores an ArrayList<Person>, and the value is null when the extra is absent.
		@SuppressWarnings("unchecked")
		ArrayList<Person> list = (ArrayList<Person>) getIntent()
				.getSerializableExtra("list");
		adapter = new CircleShakeListAdapter(getThis(), list);
		shakelist.setAdapter(adapter);
	}
}
