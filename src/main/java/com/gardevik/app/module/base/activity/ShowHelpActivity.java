package com.gardevik.app.module.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;

/**
 * First-run help, opened by the loading screen while LocalStore "isF" is true; its button leads on
 * to the home tab, which clears the flag.
 */
public class ShowHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(40, 40, 40, 40);
		TextView help = new TextView(this);
		help.setText("底部六个标签：首页、学习、问答、发现、服务、我。\n首页选课和观看网课，问答中搜索问题，发现中结交同行。");
		help.setTextSize(18);
		root.addView(help);
		Button enter = new Button(this);
		enter.setText("开始使用");
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShowHelpActivity.this, NetCourseMainActivity.class));
				finish1();
			}
		});
		root.addView(enter);
		setContentView(root);
	}
}
