/*
 * Builds a classmate-circle screen from local data only, with nothing fetched from the network.
 * The title bar's right text opens CirclePublishActivity, and a ListView with an inflated header
 * shows a CircleTestAdapter. Tapping the header's comment row opens CircleCommentActivity.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleTestAdapter;

import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

/**
 * 同学圈
 * 
 */
public class CircleCircleTestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_circle);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "同学圈");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("发布");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump(CirclePublishActivity.class);
			}
		});

		// Fills the list with ten copies of "a", so the adapter gets ten rows of the same value.
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add("a");
		}
		ListView listView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(getThis()).inflate(R.layout.gld_circle_circle_head, null);
		// Adds the header before setAdapter, the order older Android versions require for ListView
		// headers.
		listView.addHeaderView(headView);
		RelativeLayout pinglun = (RelativeLayout) headView.findViewById(R.id.circle_pinglunRl);
		pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump(CircleCommentActivity.class);
			}
		});
		CircleTestAdapter adapter = new CircleTestAdapter(list, this);
		listView.setAdapter(adapter);
	}
}
