package com.gardevik.app.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports the start and the end of each page load to the IWebView given by setIWebView.
 */
public class ImpWebViewClient extends WebViewClient {

    private IWebView iWebView;

    public void setIWebView(IWebView iWebView) {
        this.iWebView = iWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (iWebView != null) {
            iWebView.startLoad();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (iWebView != null) {
            iWebView.finishLoad();
        }
    }
}
