/*
 * Shows the profile held in MyApplication.loginUser, opens a separate edit screen for each row,
 * and uploads a picked image as the avatar. The rows are filled by show() on each resume and after
 * a successful upload, always reading the current loginUser. The avatar flow runs from the picker
 * through onActivityResult to HttpInterface.uploadHead, whose reply comes back to successHC under
 * callback id 1. On success the reply becomes the new loginUser and is saved.
 */
package com.gardevik.app.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgRoundShowUtil;
import frame.listener.FinishOnClickListener;
import frame.util.FileUtil;
import frame.util.MD5;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人资料: shows the logged-in user, opens the screen that edits each field, and uploads a
 * picked picture as the new avatar.
 */
public class UserDetailActivity extends BaseActivity {

	private ImageView headImg;
	private TextView nicknameTx, sexTx, areaTx, birthdayTx, signatureTx, jobTx, phoneTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_detail);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "个人资料");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		headImg = (ImageView) findViewById(R.id.user_detail_headImg);
		nicknameTx = (TextView) findViewById(R.id.user_detail_nicknameTx);
		sexTx = (TextView) findViewById(R.id.user_detail_sexTx);
		areaTx = (TextView) findViewById(R.id.user_detail_areaTx);
		birthdayTx = (TextView) findViewById(R.id.user_detail_birthdayTx);
		signatureTx = (TextView) findViewById(R.id.user_detail_signatureTx);
		jobTx = (TextView) findViewById(R.id.user_detail_jobTx);
		phoneTx = (TextView) findViewById(R.id.user_detail_phoneTx);
		// Each row layout opens its own edit activity; that screen updates loginUser and the
		// change appears when this screen resumes.
		setJump(R.id.user_detail_nicknameLy, UserDetailNicknameActivity.class);
		setJump(R.id.user_detail_sexLy, UserDetailSexActivity.class);
		setJump(R.id.user_detail_areaLy, UserDetailAreaActivity.class);
		setJump(R.id.user_detail_birthdayLy, UserDetailBirthdayActivity.class);
		setJump(R.id.user_detail_signatureLy, UserDetailSignatureActivity.class);
		setJump(R.id.user_detail_jobLy, UserDetailJobActivity.class);
		setJump(R.id.user_detail_phoneLy, UserDetailPhoneActivity.class);
		findViewById(R.id.user_detail_headLy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 here is the one onActivityResult checks before uploading.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * c is final so the click listener can capture it; jump is BaseActivity's way of opening that
	 * screen.
	 */
	private void setJump(int id, final Class<?> c) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(c);
			}
		});
	}

	/** The edit screens replace loginUser and finish, so the rows are filled again here. */
	@Override
	protected void onResume() {
		super.onResume();
		show();
	}

	private void show() {
		User user = MyApplication.loginUser;
		setText(nicknameTx, user.getNickname());
		// true is the 女 option, as in UserDetailSexActivity and LoginNickNameActivity.
		sexTx.setText(user.isSex() ? "女" : "男");
		// Example: province P with city null shows "P"; with city C it shows "P C".
		setText(areaTx, user.getCity() == null ? user.getProvince() : user.getProvince() + " " + user.getCity());
		setText(birthdayTx, user.getBirthday());
		setText(signatureTx, user.getSignature());
		// The start year is appended only when present, e.g. job J with year Y shows "J Y".
		setText(jobTx, user.getJob_start_year() == null ? user.getJob() : user.getJob() + " " + user.getJob_start_year());
		setText(phoneTx, user.getPhone());
		if (user.getHead() != null) {
			// The image cache key is the MD5 of the head url with "1" appended.
			new ImgRoundShowUtil(user.getHead(), MD5.md5(user.getHead()) + "1", 0).setCoverDownCompress(headImg, R.drawable.gld_default_head, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result for another request leaves the avatar unchanged.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// Any failure to turn the picked Uri into a file path lands in the catch below and is
			// reported as an unknown image source.
			File file = new File(FileUtil.getRealPath(getThis(), data.getData()));
			showMyProgressDialog("uploadHead");
			// Callback id 1 and the tag "uploadHead" tie the reply to the branch in successHC and
			// to the progress dialog shown just before.
			HttpInterface.uploadHead(MyApplication.loginUser.getId(), file).connect(getThis(), 1, "uploadHead");
		} catch (Exception e) {
			// The exception may come before or after the dialog was shown, so it is dismissed
			// either way.
			dismissDialog();
			showToast("未知图片来源");
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		if (callBackID == 1) {
			// ret 0 means success; any other value shows the server's msg text instead.
			if (json.optInt("ret") == 0) {
				// The reply is parsed as the whole user, replacing loginUser, and saved so the new
				// avatar url survives a restart.
				MyApplication.loginUser = JsonUtil.jsonToUser(json);
				MyApplication.save();
				showToast("头像修改成功");
				show();
			} else {
				showToast("" + json.optString("msg"));
			}
		}
	}
}
