/*
 * Shows one official message by scanning pages of the official list. The progress dialog opened in
 * onCreate stays up across all page requests. It closes either on a match, or when a page without
 * a match reports has_more false, which also shows a not-found toast. Matching compares the
 * message id strings exactly.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgShowUtil;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * One official message (extra "id"). There is no detail request, so the official list is read
 * page by page (the callback id is the page) until the message is found.
 */
public class CircleMessageOfficialDetailActivity extends BaseActivity {
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_message_official_detail);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "官方消息");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		id = getIntent().getStringExtra("id");
		showMyProgressDialog("officialInfos");
		request(1);
	}

	private void request(int page) {
		// With no logged-in user, an empty uid is sent and the request still goes out.
		String uid = MyApplication.loginUser == null ? "" : MyApplication.loginUser.getId();
		HttpInterface.officialInfos(uid, "" + page).connect(getThis(), page, "officialInfos");
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		// No ret field is checked here. A page that parses to no items falls straight through to
		// the has_more test.
		for (OfficialNews news : JsonUtil.jsonToOfficialNewsList(json)) {
			if (news.getId().equals(id)) {
				dismissDialog();
				setText((TextView) findViewById(R.id.circle_message_official_detail_titleTx), news.getTitle());
				setText((TextView) findViewById(R.id.circle_message_official_detail_contentTx), news.getDesc());
				new ImgShowUtil(news.getPic(), news.getId()).setCoverDownCompress(
						(ImageView) findViewById(R.id.circle_message_official_detail_img), 600);
				return;
			}
		}
		if (json.optBoolean("has_more")) {
			// For example, a reply for page 2 with no match and has_more true requests page 3
			// under callback id 3.
			request(callBackID + 1);
		} else {
			dismissDialog();
			showToast("该消息已不存在");
		}
	}
}
