/*
 * Shows the logged-in user's unread circle messages. onCreate sets up the list with an empty
 * adapter, shows a progress dialog and requests the unread items under callback id 1. successHC
 * closes the dialog and, when ret is 0, zeroes the shared unread counter and passes the parsed
 * messages to the adapter.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleCommentAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * New comments and likes on my circle posts; a row opens the post.
 */
public class CircleCommentActivity extends BaseActivity {
	private CircleCommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_circle);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "消息");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		ListView listView = (ListView) findViewById(R.id.listview);
		// The adapter starts with no data (null); rows appear only once successHC hands it the
		// parsed messages.
		adapter = new CircleCommentAdapter(getThis(), null);
		listView.setAdapter(adapter);
		showMyProgressDialog("unreadComments");
		HttpInterface.UnReadCircleMsg(MyApplication.loginUser.getId()).connect(getThis(), 1, "unreadComments");
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		if (json.optInt("ret") != 0) {
			showToast("" + json.optString("msg"));
			return;
		}
		// The unread count is cleared only after a successful reply, so a failed request (ret not
		// 0) leaves the red dot as it was.
		MyApplication.redDot.setUnread_count(0);
		adapter.notifyDataSetChanged(JsonUtil.jsonToUnReadCircleMsg(json));
	}
}
