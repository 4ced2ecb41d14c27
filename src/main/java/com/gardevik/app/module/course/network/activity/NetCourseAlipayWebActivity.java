/*
 * Shows a payment page in a WebView and watches its navigation for a success URL. The intent
 * supplies pay_url, the page to open, and from_flag, which picks which success URL counts: a
 * course purchase opens the course detail screen, a balance top-up opens settings. The chrome
 * client reports load progress back through IWebView.processLoad into the progress bar, and the
 * WebViewClient shows the loading overlay while each page loads. Pressing back finishes the
 * activity with result code 101.
 */
package com.gardevik.app.module.course.network.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.view.webview.IWebView;
import com.gardevik.app.view.webview.ImpWebChromClient;

import frame.util.LogUtil;

public class NetCourseAlipayWebActivity extends BaseActivity implements IWebView {
    private WebView wv_main;
    private ProgressBar pb_alipay_loading;
    private RelativeLayout alipay_loading_rl;
    private ImpWebViewClient impWebViewClient;
    private ImpWebChromClient impWebChromClient;
    private String pay_url;//进入网页的链接
    private int from_flag;//判断是从购买课程跳转到支付宝界面还是余额充值跳转到支付宝界面   0是购买界面,1余额界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netcourse_alipay_web);
        initView();
        initData();
    }

    /**
     * The annotation only silences the lint warning about enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        alipay_loading_rl = (RelativeLayout) findViewById(R.id.alipay_loading_rl);
        pb_alipay_loading = (ProgressBar) findViewById(R.id.pb_alipay_loading);
        wv_main = (WebView) findViewById(R.id.wv_main);
        impWebViewClient = new ImpWebViewClient();
        impWebChromClient = new ImpWebChromClient();
        // Links the chrome client back to this activity so processLoad receives progress values.
        impWebChromClient.setIWebView(this);
        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.getSettings().setDefaultTextEncodingName("utf-8");
        wv_main.setWebViewClient(impWebViewClient);
        wv_main.setWebChromeClient(impWebChromClient);
    }

    private void initData() {
        pay_url = getIntent().getStringExtra("pay_url");
        from_flag = getIntent().getIntExtra("from_flag", 0);
        // A null or empty pay_url leaves the WebView blank, with nothing loaded.
        if (pay_url != null && !"".equals(pay_url)) {
            wv_main.loadUrl(pay_url);
        }
    }

    @Override
    public void startLoad() {
    }

    @Override
    public void finishLoad() {
    }

    @Override
    public void processLoad(int process) {
        pb_alipay_loading.setProgress(process);
    }

    class ImpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logWrite("pay_url", url);
            // from_flag defaults to 0; a value other than 0 or 1 skips both branches and just
            // returns false.
            if (from_flag == 0) {
                if ("http://pay.example/online_course_orders/gardevik_by_success".equals(url)) {//支付成功跳到成功界面,如果不是那么webview继续加载
                    // On success, the target screen gets payType "aliPay" and resultCode 0, and
                    // finish() takes the payment page off the back stack.
                    Intent intent = new Intent(NetCourseAlipayWebActivity.this, NetCourseDetailActivity.class);
                    intent.putExtra("payType", "aliPay");
                    intent.putExtra("resultCode", 0);
                    startActivity(intent);
                    finish();
                } else {
                    // Any URL other than the success one is loaded in this same WebView.
                    view.loadUrl(url);
                }
            } else if (from_flag == 1) {
                if ("http://pay.example/bank_money_records/gardevik_by_success".equals(url)) {//充值成功跳转到设置界面
                    Intent intent = new Intent(NetCourseAlipayWebActivity.this, SettingActivity.class);
                    intent.putExtra("payType", "aliPay");
                    intent.putExtra("resultCode", 0);
                    startActivity(intent);
                    finish();
                } else {
                    view.loadUrl(url);
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
            // The overlay is shown again at the start of every page, including redirects.
            alipay_loading_rl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            alipay_loading_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 101 tells a caller that used startActivityForResult that the user left with back;
            // super still runs after finish().
            setResult(101);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
