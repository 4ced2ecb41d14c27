/*
 * Searches for friends by a typed query and shows the matches in a list. The search button sends
 * the trimmed query with callback ID 222. successHC parses the returned people and hands the list
 * to the adapter, which starts with a null list.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleSearchAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class CircleSearchActivity extends BaseActivity {

	private ListView listView;
	private EditText searchEt;
	private Button searchBtn;
	private CircleSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_search);

		// 绘制titleBar
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "搜索好友");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		listView = (ListView) findViewById(R.id.circle_search_listview);
		searchEt = (EditText) findViewById(R.id.circle_searchEt);
		searchBtn = (Button) findViewById(R.id.circle_searchBtn);

		adapter = new CircleSearchAdapter(getThis(), null);
		listView.setAdapter(adapter);

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String q = searchEt.getText().toString().trim();
				// A blank or whitespace-only query sends no request and shows no dialog.
				if (q.length() == 0) {
					return;
				}
				showMyProgressDialog("searchFriend");
				HttpInterface.searchFriend(MyApplication.loginUser.getId(), q).connect(getThis(), 222, "searchFriend");
			}
		});
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		int ret = json.optInt("ret");
		// A nonzero ret shows the server message and keeps the previous results on screen.
		if (ret != 0) {
			showToast("" + json.optString("msg"));
		}
		if (callBackID == 222 && ret == 0) {
			ArrayList<Person> list = JsonUtil.jsonToSearchlist(json);
			// The whole result list is passed to the adapter on each search.
			adapter.notifyDataSetChanged(list);
		}
	}

}
