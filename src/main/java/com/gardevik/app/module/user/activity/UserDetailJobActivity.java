/*
 * Shows the list of job directions and, on "next", opens the start-year screen with the chosen job
 * in the "job" extra. This screen stays open underneath; the start-year screen closes it through
 * CloseMe once its update succeeds.
 */
package com.gardevik.app.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.adapter.UserJobAdapter;

import frame.listener.FinishOnClickListener;

/**
 * 从事专业修改界面
 */

public class UserDetailJobActivity extends BaseActivity {

	private UserJobAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_detail_job);
		listView = (ListView) findViewById(R.id.user_detail_job_listview);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "专业方向");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("下一步");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ckP is the adapter's checked position, -1 when nothing is checked; it indexes
				// MyApplication.JOB.
				int p = adapter.ckP;
				if (p == -1) {
					showToast("请选择一个专业方向");
				} else {
					Intent intent = new Intent(getThis(), UserDetailJobYearActivity.class);
					intent.putExtra("job", MyApplication.JOB[p]);
					startActivity(intent);
				}
			}
		});
		adapter = new UserJobAdapter(getThis());
		listView.setAdapter(adapter);
		// Hands the stored job to the adapter, so the list opens with the user's current choice.
		adapter.setCheck(getLoginUser().getJob());
	}

	public User getLoginUser() {
		return MyApplication.loginUser;
	}
}
