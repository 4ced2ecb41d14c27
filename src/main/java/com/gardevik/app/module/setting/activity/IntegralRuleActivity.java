/*
 * Displays the gld_user_integral_rule layout and closes when its back button is tapped. onCreate
 * must call init before setListener, because init looks up the button that setListener attaches
 * the finish listener to.
 */
package com.gardevik.app.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;

public class IntegralRuleActivity extends BaseActivity {
	private Button goBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_integral_rule);
		init();
		initData();
		setListener();
	}
	private void init() {
		goBack=(Button)findViewById(R.id.gld_top_go_back_bt);
	}
	private void initData() {
	}
	private void setListener() {
		goBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
