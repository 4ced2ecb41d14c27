/*
 * Edits the login user's nickname: the field is prefilled with the stored name, the trimmed input
 * is checked for length, and a valid name is sent through UpdateUserNickArea with callback id 444.
 * A successful reply stores the returned user, starts the 445 follow-up check and closes the
 * screen; a failed one shows the server's msg and dismisses the dialog.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * 设置昵称界面
 */

public class UserDetailNicknameActivity extends BaseActivity {

	private EditText nicknameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_nickname);
		nicknameEt = (EditText) findViewById(R.id.user_nickname);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "昵称修改");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so a name of only spaces counts as empty; length counts UTF-16
				// chars, so a 17-char name is rejected.
				String name = nicknameEt.getText().toString().trim();
				if (name.length() == 0) {
					showToast("请输入昵称");
				} else if (name.length() > 16) {
					showToast("昵称不能超过16个字符");
				} else {
					showMyProgressDialog("UpdateUserNick");
					// Only the nickname argument is set; the other three are null.
					HttpInterface.UpdateUserNickArea(getLoginUser().getId(), name, null, null, null).connect(getThis(), 444, "UpdateUserNick");
				}
			}
		});
		nicknameEt.setText(getLoginUser().getNickname());
		// Puts the cursor after the prefilled text.
		nicknameEt.setSelection(nicknameEt.length());
	}


	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (callBackID == 444) {
			if (json.optInt("ret") == 0) {
				User user = JsonUtil.jsonToUser(json);
				MyApplication.loginUser = user;
				MyApplication.save();
				HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
				finish();
			} else {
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
