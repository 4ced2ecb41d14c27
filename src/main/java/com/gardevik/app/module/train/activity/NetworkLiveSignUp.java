package com.gardevik.app.module.train.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;

/**
 * 收费网络直播课的报名页：显示列表传来的课程名、软件和剩余名额，"network_class_signup_state"非"0"时为已报名
 */
public class NetworkLiveSignUp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_network_live_signup);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getIntent().getStringExtra("network_class_claname"));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		String state = getIntent().getStringExtra("network_class_signup_state");
		((TextView) findViewById(R.id.network_live_signup_info)).setText(getIntent().getStringExtra("network_class_productname")
				+ "\n剩余名额：" + getIntent().getStringExtra("network_class_remaincount")
				+ "\n" + (state == null || "0".equals(state) ? "未报名" : "已报名"));
	}
}
