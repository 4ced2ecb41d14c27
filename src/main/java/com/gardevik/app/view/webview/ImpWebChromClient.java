/*
 * Forwards WebView load progress to an IWebView set through setIWebView.
 */
package com.gardevik.app.view.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ImpWebChromClient extends WebChromeClient {

    private IWebView iWebView;

    public void setIWebView(IWebView iWebView) {
        this.iWebView = iWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress that arrives before a listener is set is dropped.
        if (iWebView != null) {
            iWebView.processLoad(newProgress);
        }
    }
}
