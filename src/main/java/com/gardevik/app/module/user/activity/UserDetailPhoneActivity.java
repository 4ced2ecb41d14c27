/*
 * Binds a phone number to the logged-in account in two steps. The button beside the number asks
 * the server for a verification code, and the top-right text submits the number, code and
 * password. Both replies arrive in successHC, told apart by callback id: 312 for the code and 444
 * for the bind. A successful bind starts a profile-completeness check under id 445, and the screen
 * then closes with RESULT_OK. While waiting to resend, a Timer thread counts down in count and
 * posts to handler, which changes the views on the thread that created it.
 */
package com.gardevik.app.module.user.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UserDetailPhoneActivity extends BaseActivity{

	private EditText phoneEt,codeEt,passEt;
	private Button yzmbtn;
	private LinearLayout codely;
	private TextView timeTx;
	
	/**
	 * Seconds left before another code can be requested; the Timer thread writes it and handler
	 * reads it for display.
	 */
	public  int count = 60;
	/**
	 * Countdown timer; startTime replaces it and onDestroy cancels it, so it cannot post after the
	 * screen is gone.
	 */
	public  Timer time = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_detail_phone);
		phoneEt=(EditText) findViewById(R.id.user_detail_phone_phoneEt);
		codeEt=(EditText) findViewById(R.id.user_detail_phone_codeEt);
		yzmbtn=(Button) findViewById(R.id.user_detail_phone_yzmbtn);
		passEt=(EditText) findViewById(R.id.user_detail_phone_passEt);
		codely=(LinearLayout) findViewById(R.id.training_signup_codely);
		timeTx=(TextView) findViewById(R.id.training_signup_timeTx);
		
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "手机绑定");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("绑定");
		topView.rightTx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String code=codeEt.getText().toString().trim();
				String p=phoneEt.getText().toString().trim();
				String pass=passEt.getText().toString().trim();
				// The checks run in order and stop at the first failure; an 11-character trimmed
				// number passes, whatever characters it holds.
				if(p.length()==0){
					showToast("请输入手机号");
				}else if(p.length()!=11){
					showToast("请输入正确的手机号");
				}else if(code.length()==0){
					showToast("请输入验证码");
				}else if(pass.length()==0){
					showToast("请输入密码");
				}else if (MyApplication.loginUser.getPhone()!=null&&MyApplication.loginUser.getPhone().equals(p)) {
					showToast("此手机号已绑定了该账号，无需重复操作");
				}else{
					showMyProgressDialog("bindUser");
					// The reply comes back in successHC with id 444; the progress dialog stays up
					// until that reply, or the later 445 reply, dismisses it.
					HttpInterface.bindUser(getLoginUser().getId(),code, p,pass, getLoginUser().getAccessToken()).connect(getThis(), 444,"bindUser");
				}
			}
		});
		// Prefills the field with the current phone and puts the cursor at its end.
		UserDetailPhoneActivity.this.setText(phoneEt, getLoginUser().getPhone());
		phoneEt.setSelection(phoneEt.length());
		
		yzmbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String p=phoneEt.getText().toString().trim();
				if(p.length()==0){
					showToast("请输入手机号");
				}else if(p.length()!=11){
					showToast("请输入正确的手机号");
				}else if (MyApplication.loginUser.getPhone()!=null&&MyApplication.loginUser.getPhone().equals(p)) {
					showToast("此手机号已绑定了该账号，无需重复操作");
				}else{
					showMyProgressDialog("registCode");
					// Requests a code for the "bind" purpose; the reply arrives as id 312.
					HttpInterface.registCode(p,"bind").connect(getThis(), 312, "registCode");
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		// Drops any queued 144/145 messages so none reach the views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Created on the activity's thread, so the view changes for messages posted by the Timer run
	 * there; 144 shows the remaining seconds and 145 ends the countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 144:
				if (count >= 0) {
					timeTx.setText(count + "");
				}else{
					codely.setVisibility(View.GONE);
				}
				break;
			case 145:
				// The countdown is over: the code button becomes usable again in its normal colour
				// and the timer row is hidden.
				yzmbtn.setEnabled(true);
				yzmbtn.setTextColor(Color.parseColor("#4a4a4a"));
				codely.setVisibility(View.GONE);
				break;
			}
		};
	};
	

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json=result.getJSONObject();
		if (callBackID == 312) {
			dismissDialog();
			if (json.optInt("ret")==0) {
				showToast("验证码已发送");
				codely.setVisibility(View.VISIBLE);
				// Set to 61 because the first timer tick runs at once and decrements before
				// posting, so the display starts at 60.
				count=61;
				startTime();
				yzmbtn.setEnabled(false);
				yzmbtn.setTextColor(Color.parseColor("#969696"));
			}else{
				showToast(json.optString("msg"));
				yzmbtn.setEnabled(true);
				yzmbtn.setTextColor(Color.parseColor("#4a4a4a"));
			}
		}
		if (callBackID == 444) {
			if (json.optInt("ret")==0) {
				User user=JsonUtil.jsonToUser(json);
				MyApplication.loginUser=user;
				MyApplication.save();
				// The dialog stays shown across this follow-up request; the 445 branch dismisses
				// it.
				HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
			}else{
				dismissDialog();
				showToast(""+json.optString("msg"));
			}
		}else if (callBackID==445) {
			dismissDialog();
			if (json.optInt("ret")==0) {
				showRedToast(getString(R.string.detection_of_perfect_personal_data));
				setResult(RESULT_OK);
				finish();
			}else{
				setResult(RESULT_OK);
				finish();
				showToast("绑定成功");
			}
		}
	}
	/**
	 * Starts a fresh countdown, cancelling any running timer first so that two timers never
	 * decrement count together.
	 */
	public void startTime() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		time = new Timer();
		time.schedule(new TimerTask() {
			public void run() {
				count -= 1;
				// Example: starting from 61, the ticks post 60 down to 0 at one-second steps; the
				// 62nd tick makes count -1, stops the timer and posts 145, about 61 seconds after
				// the code was sent.
				if (count < 0) {
					time.cancel();
					handler.sendEmptyMessage(145);
				} else
					handler.sendEmptyMessage(144);
			}
		}, 0, 1000);
	}
	public User getLoginUser(){
		return MyApplication.loginUser;
	}
}
