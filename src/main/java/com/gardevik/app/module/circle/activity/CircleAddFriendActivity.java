/*
 * Sends a friend request. The target user's id arrives as the "id" intent extra, and tapping the
 * right text in the title bar posts the typed message with both user ids. successHC closes the
 * screen when the server answers ret 0, and otherwise shows the server's msg.
 */
package com.gardevik.app.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

public class CircleAddFriendActivity extends BaseActivity {
	private String id;
	private EditText contentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_addfriend);
		id = getIntent().getStringExtra("id");
		contentEt = (EditText) findViewById(R.id.circle_addfriend_contentEt);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "添加好友");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("添加");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = contentEt.getText().toString().trim();
				showMyProgressDialog("addFriend");
				// Callback id 612 is the value successHC matches to recognise this reply. The text
				// is trimmed and sent even when it is empty.
				HttpInterface.addFriend(MyApplication.loginUser.getId(), id, value).connect(getThis(), 612, "addFriend");
			}
		});
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Dismisses the progress dialog for any callback, before checking which request answered.
		dismissDialog();
		JSONObject jobj = result.getJSONObject();
		if (callBackID == 612) {
			if (jobj.optInt("ret") == 0) {
				showToast("已发送好友申请");
				finish();
			} else {
				showToast(jobj.optString("msg"));
			}
		}
	}

}
