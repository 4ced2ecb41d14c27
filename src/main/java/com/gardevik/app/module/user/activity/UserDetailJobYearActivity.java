/*
 * Second step of editing the job: it lists start years, preselects the stored one, and on confirm
 * sends the job received from the previous screen together with the chosen year in one update. On
 * success, the returned user replaces the login user and is saved, a check with id 445 is started,
 * and this screen finishes along with the job list screen, so the user returns past both steps.
 * The 445 reply then dismisses the dialog and shows either the red completeness toast or the
 * success toast.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.adapter.UserJobYearAdapter;
import com.gardevik.app.util.CloseMe;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * 入行年份设置界面
 */

public class UserDetailJobYearActivity extends BaseActivity {

	private UserJobYearAdapter adapter;
	private ListView listView;
	private TextView titleTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the job list layout; only the title text and the adapter differ.
		setContentView(R.layout.gld_user_detail_job);
		listView = (ListView) findViewById(R.id.user_detail_job_listview);
		titleTx = (TextView) findViewById(R.id.user_detail_job_titleTx);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "入行年份");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int p = adapter.ckP;
				if (p == -1) {
					showToast("请选择一个入行年份");
				} else {
					showMyProgressDialog("UpdateUser");
					// The job comes from the "job" extra set by UserDetailJobActivity and the year
					// from the adapter's yearList at the checked position; the birthday argument
					// stays null.
					HttpInterface.UpdateUser(getLoginUser().getId(), null, null, getIntent().getStringExtra("job"), adapter.yearList.get(p)).connect(getThis(), 444, "UpdateUser");
				}
			}
		});
		adapter = new UserJobYearAdapter(getThis());
		listView.setAdapter(adapter);
		titleTx.setText("请选择您入行的年份");
		adapter.setCheck(getLoginUser().getJob_start_year());
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (callBackID == 444) {
			if (json.optInt("ret") == 0) {
				CloseMe.close(UserDetailJobActivity.class);
				User user = JsonUtil.jsonToUser(json);
				MyApplication.loginUser = user;
				MyApplication.save();
				HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
				finish();
			} else {
				// On failure the server's msg is shown and both screens stay open for another try.
				showToast("" + json.optString("msg"));
				dismissDialog();
			}
		} else if (callBackID == 445) {
			dismissDialog();
			if (json.optInt("ret") == 0) {
				showRedToast(getString(R.string.detection_of_perfect_personal_data));
			} else {
				showToast("设置成功");
			}

		}
	}

	public User getLoginUser() {
		return MyApplication.loginUser;
	}
}
