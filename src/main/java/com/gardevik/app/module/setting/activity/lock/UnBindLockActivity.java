/*
 * Unbinds a lock from the logged-in user after SMS verification. The phone field is filled from
 * the login user and made non-focusable. The code button requests a code with callback 100, and on
 * success a one-second Timer counts down from 60, posting TIME_RUN or TIME_STOP to the main-thread
 * handler, which sets the button's text and clickability. Submit checks both fields and sends the
 * unbind request with callback 101; on success it sets RESULT_OK and finishes, which the lock
 * detail screen uses to close itself.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UnBindLockActivity extends BaseActivity {
	private static final int TIME_RUN = 144;
	private static final int TIME_STOP = 145;
	private EditText unbind_userphone;
	private EditText edit_unbind_phone_code;
	private Button btn_unbind_phone_code, btn_unbind_submit;
	private String lock;
	/**
	 * Seconds left; decremented on the Timer thread and set back to 60 only by TIME_STOP.
	 */
	public int count = 60;
	public Timer time = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_RUN:
				// The first tick is immediate and makes 60 into 59, so the button shows 59s down
				// to 0s; the tick after 0 makes count -1 and sends TIME_STOP instead.
				if (count >= 0) {
					btn_unbind_phone_code.setText(count + "s后重新发送");
					btn_unbind_phone_code.setClickable(false);
				}
				break;
			case TIME_STOP:
				count = 60;
				btn_unbind_phone_code.setText("重新获取验证码");
				btn_unbind_phone_code.setClickable(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbindlock);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,
				getString(R.string.lab_unband_lock));
		topView.leftBtn
				.setOnClickListener(new FinishOnClickListener(getThis()));

		unbind_userphone = (EditText) findViewById(R.id.unbind_userphone);
		unbind_userphone.setFocusable(false);
		edit_unbind_phone_code = (EditText) findViewById(R.id.edit_unbind_phone_code);
		btn_unbind_phone_code = (Button) findViewById(R.id.btn_unbind_phone_code);
		btn_unbind_submit = (Button) findViewById(R.id.btn_unbind_submit);

	}

	private void initData() {
		lock = getIntent().getStringExtra("lock");
		unbind_userphone.setText(MyApplication.loginUser.getPhone());
	}

	private void setListener() {
		btn_unbind_phone_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected here; the text is not trimmed, unlike in
				// isRequestAvailability.
				if (!("".equals(unbind_userphone.getText().toString()))) {
					showMyProgressDialog("getMobileCode");
					HttpInterface.getMobileCode(
							unbind_userphone.getText().toString()).connect(
							getThis(), 100, "getMobileCode");
				} else {
					showToast("手机号不能为空");
				}
			}
		});
		btn_unbind_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRequestAvailability()) {
					showMyProgressDialog("unBundingLock");
					HttpInterface.unBundingLock(lock, MyApplication.loginUser.getCymerio_user_id(),
							edit_unbind_phone_code.getText().toString().trim(),
							unbind_userphone.getText().toString().trim()).connect(
							getThis(), 101, "unBundingLock");
				}
			}
		});
	}

	/**
	 * 判断可用性
	 * 
	 * @return
	 */
	private boolean isRequestAvailability() {
		boolean flag = false;
		if ("".equals(unbind_userphone.getText().toString().trim())) {
			showToast("手机号不能为空");
		} else if ("".equals(edit_unbind_phone_code.getText().toString().trim())) {
			showToast("验证码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			int ret = json.optInt("ret");
			// A non-zero ret only shows the server message; the cases below act only when ret is
			// 0.
			if (ret != 0) {
				showToast("" + json.optString("msg"));
			}
			switch (callBackID) {
			case 100:
				dismissDialog();
				if (ret == 0) {
					showToast("验证码已发出");
					// Counting starts only after the server accepts the request, so a failed send
					// leaves the button clickable.
					startTime();
				}
				break;
			case 101:
				dismissDialog();
				if (ret == 0) {
					showToast("解绑成功");
					// finish
					setResult(Activity.RESULT_OK);
					finish1();
				}
				break;
			}
		}
	}

	public void startTime() {
		// A running timer is cancelled first so a second task does not also decrement count; count
		// is not reset here and only returns to 60 through TIME_STOP.
		if (time != null) {
			time.cancel(); // 将原任务从队列中移除
			time = null;
		}
		time = new Timer();
		time.schedule(new TimerTask() {
			@Override
			public void run() {
				count--;
				if (count < 0) {
					// Cancelling stops further ticks once count has passed 0.
					time.cancel();
					handler.sendEmptyMessage(TIME_STOP);
				} else {
					handler.sendEmptyMessage(TIME_RUN);
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer and drops pending messages so the handler does not update the buttons of
		// a destroyed activity.
		if (time != null) {
			time.cancel(); // 将原任务从队列中移除
			time = null;
		}
		if (handler != null) {
			handler.removeMessages(TIME_RUN);
			handler.removeMessages(TIME_STOP);
		}
	}
}
