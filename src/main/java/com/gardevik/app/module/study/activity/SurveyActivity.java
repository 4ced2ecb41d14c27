/*
 * Shows a course survey page in a WebView. The course_id extra is required; without it the
 * activity finishes. The page HTML is fetched on a background thread from a URL built from the
 * user id, course id and device id. A static-resource prefix in the HTML is rewritten to the local
 * assets path, and the result is loaded on the UI thread with a fixed base URL. The activity
 * implements IWebView so that the view client and chrome client can toggle the loading overlay and
 * report progress.
 */
package com.gardevik.app.module.study.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.util.Tool;
import com.gardevik.app.view.webview.IWebView;
import com.gardevik.app.view.webview.ImpWebChromClient;
import com.gardevik.app.view.webview.ImpWebViewClient;

import frame.listener.FinishOnClickListener;
import frame.util.LogUtil;

/**
 * 调研页
 */
public class SurveyActivity extends BaseActivity implements IWebView {
	private String courseId;
	private WebView wv_course_survey; // 调研页
	private TextView tv_survey_loading;// 正在加载标题
	private ProgressBar pb_survey_loading; // 加载进度条
	private RelativeLayout survey_loading_rl;// 加载界面
	private ImpWebViewClient impWebViewClient;
	private ImpWebChromClient impWebChromClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_course_survey);
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "调研");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		init();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		tv_survey_loading = (TextView) findViewById(R.id.tv_survey_loading);
		pb_survey_loading = (ProgressBar) findViewById(R.id.pb_survey_loading);
		survey_loading_rl = (RelativeLayout) findViewById(R.id.survey_loading_rl);
		impWebViewClient = new ImpWebViewClient();
		impWebChromClient = new ImpWebChromClient();
		// Both clients call back into this activity through IWebView for start, finish and
		// progress.
		impWebViewClient.setIWebView(this);
		impWebChromClient.setIWebView(this);
		wv_course_survey = (WebView) findViewById(R.id.wv_course_survey);
		// JavaScript is enabled for the survey page.
		wv_course_survey.getSettings().setJavaScriptEnabled(true);
		wv_course_survey.getSettings().setDefaultTextEncodingName("utf-8");
		wv_course_survey.setWebViewClient(impWebViewClient);
		wv_course_survey.setWebChromeClient(impWebChromClient);
	}

	private void initData() {
		courseId = getIntent().getStringExtra("course_id");
		if (courseId == null || "".equals(courseId)) {
			finish();
			return;
		}
		final String postUrl = "http://survey.example/survey/get_train_survey?user_id=" + MyApplication.loginUser.getId()
				+ "&course_id=" + courseId + "&device_id=" + MyApplication.phoneInfo.imei;
		// The page is fetched off the UI thread, and shown on it.
		new Thread() {
			@Override
			public void run() {
				String data = Tool.getUrlData(postUrl);
				// 静态资源改为从本地assets加载
				final String page = data.replaceAll("http://static.example/", "file:///android_asset/");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The base URL gives relative links in the page a root; the history URL is
						// left null.
						wv_course_survey.loadDataWithBaseURL("http://survey.example", page, "text/html", "utf-8", null);
					}
				});
			}
		}.start();
		// Logged right away, while the fetch may still be running.
		LogUtil.logWrite("log_get_url", postUrl);
	}

	@Override
	public void startLoad() {
		wv_course_survey.setVisibility(View.GONE);
		survey_loading_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishLoad() {
		wv_course_survey.setVisibility(View.VISIBLE);
		survey_loading_rl.setVisibility(View.GONE);
	}

	@Override
	public void processLoad(int progress) {
		// Progress runs from 0 to 100; for example, 45 shows the loading text with "45%".
		tv_survey_loading.setText("正在加载……" + progress + "%");
		pb_survey_loading.setProgress(progress);
	}
}
