/*
 * Loads the url from the intent in a JavaScript-enabled WebView and exposes a bridge object under
 * the name "xxx" so the page can start a share. The bridge stores the share's draw id, position
 * and callback in one QiaoDaoCallBean, hands it to MyApplication, then opens ActivitySharPop over
 * the page. When the activity resumes and that bean reports success, the page is reloaded and the
 * flag cleared, so each recorded success causes one reload. An HTTP result with callback id 100
 * reloads on ret 0 or shows its msg otherwise.
 */
package com.gardevik.app.module.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.QiaoDaoCallBean;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.view.popup.ActivitySharPop;
import com.gardevik.app.view.webview.IWebView;
import com.gardevik.app.view.webview.ImpWebChromClient;
import com.gardevik.app.view.webview.ImpWebViewClient;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

public class QiandaoWebView extends BaseActivity implements
		IWebView{

	private WebView wv_main;
	private ProgressBar pb_loading;
	private RelativeLayout loading_rl;
	private ImpWebViewClient impWebViewClient;
	private ImpWebChromClient impWebChromClient;
	private String url;
	/**
	 * One bean is reused for every bridge call, so each call overwrites the previous share's
	 * fields on the same object that MyApplication holds.
	 */
	QiaoDaoCallBean qiaoDaoCallBean=new QiaoDaoCallBean();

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
		wv_main.addJavascriptInterface(new JavaScriptinterface(this), "xxx");
	}

	private void initData() {
		url = getIntent().getStringExtra("url");
		// Without a url there is nothing to show, so the activity closes before loadUrl is
		// reached.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		wv_main.loadUrl(url);
	}

	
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
		// Back walks the page's history first; only when there is none does the activity handle
		// the key normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_main.canGoBack()) {
			wv_main.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	//分享得到的邮币刷新
		@Override
		protected void onResume() {
			super.onResume();
			// Clearing the flag after reloading means a later resume does not reload again until a
			// new success is recorded.
			if(MyApplication.getInstance().getQiaoDaoCallBean()!=null &&MyApplication.getInstance().getQiaoDaoCallBean().isSuccess()){
				 wv_main.loadUrl(url);
				 MyApplication.getInstance().getQiaoDaoCallBean().setSuccess(false);
			}
		}
		
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		// Other callback ids are ignored.
		if (callBackID == 100) {
			int ret=json.optInt("ret");
			if(ret==0){
				wv_main.loadUrl(url);			
			}else{
				showToast(json.optString("msg"));
			}			
		}
	}

	class JavaScriptinterface {

		private Context mContext;

		public JavaScriptinterface(Context c) {
			mContext = c;
		}

		/**
		 * The page passes title and description for the popup; draw_id, share_position and
		 * callback are kept in the shared bean for the later reload check.
		 */
		@JavascriptInterface
		public void showToast(final String share_title, final String share_desc,
				String share_logo, String draw_id,String share_position, String callback) {		
			qiaoDaoCallBean.setDraw_id(draw_id);
			qiaoDaoCallBean.setShare_position(share_position);
			qiaoDaoCallBean.setCallbackUrl(callback);
			MyApplication.getInstance().setQiaoDaoCallBean(qiaoDaoCallBean);
			// The page calls this on the WebView's bridge thread; the popup is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivitySharPop activitySharPop = new ActivitySharPop(QiandaoWebView.this, share_title, share_desc);
					activitySharPop.showAtLocation(wv_main, Gravity.CENTER, 0, 0);				
				}
			});
		}
		 

	}

}
