/*
 * Shows the logged-in user's avatar, nickname and points balance, with a link to the points rules.
 * Without a logged-in user it only shows a toast and jumps to login, skipping all view setup.
 * Otherwise the views are looked up and the avatar and name are filled directly. MyIntegralTask
 * fetches the balance off the main thread and writes it into userIntegral when done.
 */
package com.gardevik.app.module.user.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.setting.activity.IntegralRuleActivity;
import com.gardevik.app.util.AccessNetworkDataJsonControl;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgRoundShowUtil;
import frame.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**我的积分***/
public class UserIntegralActivity extends BaseActivity {
	private Button goBack;
	private TextView userName, userIntegral, integralRule;
	private ImageView userHeadImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gld_user_integral_details);
		// init, initData and setListener run only in the else branch, since initData reads fields
		// of loginUser and the listeners need the looked-up views.
		if (MyApplication.loginUser == null) {
			showToast("请先登录");
			jump(LoginActivity.class);
		}else{
			init();
			initData();
			setListener();
		}
		
	}

	private void init() {
		goBack = (Button) findViewById(R.id.gld_top_go_back_bt);
		userHeadImg = (ImageView) findViewById(R.id.gld_user_head_iv);
		userName = (TextView) findViewById(R.id.gld_user_name_tx);
		userIntegral = (TextView) findViewById(R.id.gld_user_integral_tv);
		integralRule = (TextView) findViewById(R.id.gld_user_integral_rule_tv);
	}

	private void initData() {
		// 加载头像和用户姓名
		new ImgRoundShowUtil(MyApplication.loginUser.getHead(), MD5.md5(MyApplication.loginUser.getHead()) + "1", 0)
				.setCoverDownCompress(userHeadImg, R.drawable.gld_default_head, 100);
		// The empty-string prefix turns a null nickname into the text "null" instead of passing
		// null.
		userName.setText(""+MyApplication.loginUser.getNickname());
		// 异步加载我的积分情况
		new MyIntegralTask().execute();
	}

	private void setListener() {
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		integralRule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(IntegralRuleActivity.class);
			}
		});
	}

	/**
	 * 访问网络获取我的积分情况
	 */
	private class MyIntegralTask extends AsyncTask<Void, Void, Map<String, Integer>> {

		@Override
		protected Map<String, Integer> doInBackground(Void... params) {
			// An empty map tells onPostExecute that no balance was read.
			Map<String, Integer> map = new HashMap<String, Integer>();
			HttpResultBean myResult = AccessNetworkDataJsonControl.getMyIntegral();
			JSONObject obj = myResult.getJSONObject();
			// A null JSON object, or a Point field that is missing or not an integer, leaves the
			// map empty; the exception from getInt is swallowed.
			if (obj != null) {
				try {
					map.put("point", obj.getInt("Point"));
				} catch (Exception e) {

				}
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Integer> result) {
			// The label is updated only when a balance was read; for example, Point 120 shows as
			// "120分".
			if (result.size() > 0) {
				userIntegral.setText(String.valueOf(result.get("point")) + "分");
			}
			super.onPostExecute(result);
		}

	}
}
