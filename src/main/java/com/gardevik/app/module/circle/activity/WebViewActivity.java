/*
 * Shows the url from the intent in a JavaScript-enabled WebView under a title bar, closing at once
 * when no url is given. ImpWebChromClient receives this activity through setIWebView, which lets
 * it drive the loading overlay and progress bar through the IWebView methods. The back key steps
 * back through the page's history before leaving the activity.
 */
package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.view.webview.IWebView;
import com.gardevik.app.view.webview.ImpWebChromClient;
import com.gardevik.app.view.webview.ImpWebViewClient;

import frame.listener.FinishOnClickListener;

public class WebViewActivity extends BaseActivity implements
		IWebView{

	private WebView wv_main;
	private ProgressBar pb_loading;
	private RelativeLayout loading_rl;
	private ImpWebViewClient impWebViewClient;
	private ImpWebChromClient impWebChromClient;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_webview);
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		// The title extra is used when non-empty, otherwise the app name.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			topView.initTop(R.drawable.x_gld_top_left_back,
					getIntent().getStringExtra("title"));
		} else {
			topView.initTop(R.drawable.x_gld_top_left_back,
					getString(R.string.app_name));
		}
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(
				getThis()));
		loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		wv_main = (WebView) findViewById(R.id.wv_main);
		impWebViewClient = new ImpWebViewClient();
		impWebChromClient = new ImpWebChromClient();
		impWebChromClient.setIWebView(this);
		wv_main.getSettings().setJavaScriptEnabled(true);
		wv_main.getSettings().setDefaultTextEncodingName("utf-8");
		wv_main.setWebViewClient(impWebViewClient);
		wv_main.setWebChromeClient(impWebChromClient);
	}

	private void initData() {
		url = getIntent().getStringExtra("url");
		// Finishing returns before loadUrl, so an empty url never reaches the WebView.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		wv_main.loadUrl(url);
	}

	
	/**
	 * The overlay is shown while a page loads and hidden again by finishLoad.
	 */
	@Override
	public void startLoad() {
		loading_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishLoad() {
		loading_rl.setVisibility(View.GONE);
	}

	@Override
	public void processLoad(int process) {
		pb_loading.setProgress(process);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returns true after going back so the key is consumed and the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
			wv_main.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
