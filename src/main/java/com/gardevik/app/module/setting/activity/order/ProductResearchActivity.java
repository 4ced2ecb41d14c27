/*
 * Shows a server-built questionnaire page for one order inside a WebView. onCreate sets up the
 * views and web clients first, then initData builds the page URL from the logged-in user and the
 * "order" extra. It downloads the HTML on a background thread, points static resource links at the
 * bundled assets, and loads the result on the UI thread. While the page loads, the web clients
 * call back through the IWebView methods to swap between a loading panel and the WebView and to
 * show progress. Pressing back returns the order number to the caller with RESULT_OK.
 */
package com.gardevik.app.module.setting.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class ProductResearchActivity extends BaseActivity implements IWebView {

	private WebView wv_product_research;
	private RelativeLayout product_loading_rl;
	private TextView tv_product_loading;
	private ProgressBar pb_product_loading;

	private ImpWebViewClient impWebViewClient;
	private ImpWebChromClient impWebChromClient;

	private String order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_research);
		// initView must run first: the UI-thread callback that initData posts uses
		// wv_product_research, which is assigned only here.
		initView();
		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_product_dy));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		product_loading_rl = (RelativeLayout) findViewById(R.id.product_loading_rl);
		tv_product_loading = (TextView) findViewById(R.id.tv_product_loading);
		pb_product_loading = (ProgressBar) findViewById(R.id.pb_product_loading);

		impWebViewClient = new ImpWebViewClient();
		impWebChromClient = new ImpWebChromClient();

		// Both clients report page events back to this activity through the IWebView callbacks
		// below.
		impWebViewClient.setIWebView(this);
		impWebChromClient.setIWebView(this);

		wv_product_research = (WebView) findViewById(R.id.wv_product_research);
		wv_product_research.getSettings().setJavaScriptEnabled(true);
		wv_product_research.getSettings().setDefaultTextEncodingName("utf-8");
		wv_product_research.setWebViewClient(impWebViewClient);
		wv_product_research.setWebChromeClient(impWebChromClient);
	}

	private void initData() {
		order = getIntent().getStringExtra("order");
		// Plain string concatenation is used, so a missing "order" extra appears in the query as
		// the text "null".
		final String url = "http://app.example/my_product/get_order_delivery_questionary" + "?user_id=" + MyApplication.loginUser.getId() + "&order_num=" + order + "&user_phone=" + MyApplication.loginUser.getPhone();
		// The page is fetched off the UI thread, and shown on it.
		new Thread() {
			@Override
			public void run() {
				String description = Tool.getUrlData(url);
				// static resources are served from the bundled assets
				final String page = description.replaceAll("http://static.example/", "file:///android_asset/");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wv_product_research.loadDataWithBaseURL("http://app.example", page, "text/html", "utf-8", null);
					}
				});
			}
		}.start();
		// This runs as soon as the thread starts, usually before the page has arrived.
		LogUtil.logWrite("log_get_url", url);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Passes back the same order number this screen was opened with, then closes.
		intent.putExtra("oder", order);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void startLoad() {
		// The WebView stays hidden behind the loading panel until finishLoad swaps them back.
		wv_product_research.setVisibility(View.GONE);
		product_loading_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void finishLoad() {
		wv_product_research.setVisibility(View.VISIBLE);
		product_loading_rl.setVisibility(View.GONE);
	}

	@Override
	public void processLoad(int process) {
		// The progress value is used both as text and as the bar position, for example 40 shows
		// "正在加载……40%" and fills the bar to 40.
		tv_product_loading.setText("正在加载……" + process + "%");
		pb_product_loading.setProgress(process);
	}
}
