/*
 * Collects feedback text and sends it with request id 33, attaching the logged-in user's id when
 * there is one. After sending, the screen closes when successHC reports the response or when a
 * one-second timer reaches its third tick. Both paths dismiss the progress dialog, show the same
 * toast and finish.
 */
package com.gardevik.app.module.setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class FeedbackActivity extends BaseActivity {
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_setting_feedback);

		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "意见反馈");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(
				getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		editText=(EditText)findViewById(R.id.etContent);
		topView.rightTx.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
				if(editText.getText().toString().trim().length()==0){
					showToast("内容不能为空");
				}else{
					if(null!=MyApplication.loginUser){
						showMyProgressDialog(null);
						HttpInterface.yjfk(MyApplication.loginUser.getId(),editText.getText().toString())
								.connect(getThis(),33);
						submint();
					}else{
						showMyProgressDialog(null);
						HttpInterface.yjfk(null,editText.getText().toString())
								.connect(getThis(),33);
						submint();
					}



				}
			}

		});
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		showToast("反馈成功");
		finish();

	}
	/**
	 * Tick counter shared by the timer thread and submint, which resets it to 0.
	 */
	private int index=0;
	// Closes the screen after three ticks even if no response arrives
	TimerTask timerTask = new TimerTask(){
		@Override
		public void run() {
			index++;
			if(index==3){
				handler.sendEmptyMessage(0);
				index = 0;
				timer.cancel();
			}
		}
	};
	private Timer timer;
	private void submint() {
		// Cancelling any earlier timer means a repeated tap restarts the three-second count.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		index = 0;
		// A new wrapper is scheduled each time because Timer rejects a TimerTask that was already
		// scheduled; the wrapper runs the shared timerTask logic first after 1000 ms, then every
		// 1000 ms.
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				timerTask.run();
			}
		}, 1000, 1000);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			showToast("反馈成功");
			finish();

		}
	};
	@Override
	protected void onDestroy() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
		}
		super.onDestroy();
	}

}
