/*
 * Lets the user pick a gender and save it to the server. Two rows toggle which check mark is
 * visible: img1 for the man row and img2 for the woman row. The visible mark is the only record of
 * the selection. Confirming sends the choice with callback 444. On success, the returned user
 * replaces and saves the login user, a profile-completeness check is sent under id 445 and the
 * screen finishes. The 445 reply dismisses the dialog and shows a toast.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

/** 性别管理*/
public class UserDetailSexActivity extends BaseActivity {
	private RelativeLayout manRl, womanRl;
	private ImageView img1,img2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_detail_sex);
		womanRl = (RelativeLayout) findViewById(R.id.user_detail_sex_womanRl);
		manRl = (RelativeLayout) findViewById(R.id.user_detail_sex_manRl);
		img1 = (ImageView) findViewById(R.id.user_detail_sex_img1);
		img2 = (ImageView) findViewById(R.id.user_detail_sex_img2);


		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "性别");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("确定");
		topView.rightTx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!img1.isShown()&&!img2.isShown()) {
					showToast("请选择性别");
					return;
				}
				// The flag sent is true exactly when img1 is not shown, that is, when the woman
				// mark is selected; this matches the initial display, where isSex() true shows
				// img2.
				boolean flag=true;
				if (img1.isShown()) {
					flag=false;
				}
				showMyProgressDialog("UpdateUserSex");
				// Only the sex argument is given; the other update fields are passed as null.
				HttpInterface.UpdateUserNickArea(getLoginUser().getId(), null, flag, null,null).connect(getThis(), 444,"UpdateUserSex");
			}

		});
		// Shows the saved gender as selected before the user changes anything.
		if (getLoginUser().isSex()) {
			img2.setVisibility(View.VISIBLE);
			img1.setVisibility(View.GONE);
		} else {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
		}

		womanRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img2.setVisibility(View.VISIBLE);
				img1.setVisibility(View.GONE);
			}
		});
		manRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img2.setVisibility(View.GONE);
				img1.setVisibility(View.VISIBLE);

			}
		});
	}

@Override
public void successHC(HttpResultBean result, int callBackID) {
	JSONObject json=result.getJSONObject();
	if (callBackID == 444) {
		if (json.optInt("ret")==0) {
			User user=JsonUtil.jsonToUser(json);
			MyApplication.loginUser=user;
			MyApplication.save();
			// finish is called right after sending the check, without waiting for its 445 reply.
			HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
			finish();
		}else{
			showToast(""+json.optString("msg"));
			// On failure the server's msg is shown and the screen stays open for another try.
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
