/*
 * Edits the user's personal signature. The field is prefilled with the saved signature, and
 * confirming sends its text to the server under callback 444. A successful reply replaces and
 * saves the login user, sends the profile-completeness check under id 445 and finishes the screen.
 * The 445 reply dismisses the progress dialog and shows either the completeness reminder or a
 * success toast.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class UserDetailSignatureActivity extends BaseActivity {

	private EditText signatureEt;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_detail_signature);
		signatureEt = (EditText) findViewById(R.id.user_detail_signatureEt);
		TopDefaultView topView = new TopDefaultView(getThis(),findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "个性签名");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is sent untrimmed and may be empty; nothing is validated locally.
				String text = signatureEt.getText().toString();
				showMyProgressDialog("UpdateUser");
				// Only the signature argument is set; the remaining update fields are passed as
				// null.
				HttpInterface.UpdateUser(getLoginUser().getId(), text, null, null,null).connect(getThis(), 444, "UpdateUser");
			}
		});
		setText(signatureEt, getLoginUser().getSignature());
		// Puts the cursor after the prefilled text so typing appends to it.
		signatureEt.setSelection(signatureEt.length());
	}

@Override
public void successHC(HttpResultBean result, int callBackID) {
	JSONObject json=result.getJSONObject();
	if (callBackID == 444) {
		if (json.optInt("ret")==0) {
			User user=JsonUtil.jsonToUser(json);
			MyApplication.loginUser=user;
			MyApplication.save();
			HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
			finish();
		}else{
			// On failure the server's msg is shown and the dialog closed, leaving the screen open
			// for another try.
			showToast(""+json.optString("msg"));
			dismissDialog();
		}
	}else if (callBackID==445) {
		dismissDialog();
		if (json.optInt("ret")==0) {
			showRedToast(getString(R.string.detection_of_perfect_personal_data));
		}else{
			showToast("设置成功");
		}
	}
}
public User getLoginUser(){
	return MyApplication.loginUser;
}
}
