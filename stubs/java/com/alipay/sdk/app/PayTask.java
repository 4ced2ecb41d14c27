// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask; billing, not rebuilt): answers unpaid. The
// H5 interceptor takes no URL unless a test's own setPayUrlPrefix(prefix) names it; it then reports, off the UI
// thread, the return URL a test set with setPaidReturnUrl(url), else an empty one (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static volatile String payUrlPrefix;
    private static volatile String paidReturnUrl;

    public PayTask(Activity activity) {
    }

    public static void setPayUrlPrefix(String prefix) {
        payUrlPrefix = prefix;
    }

    public static void setPaidReturnUrl(String returnUrl) {
        paidReturnUrl = returnUrl;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String prefix = payUrlPrefix;
        if (prefix == null || url == null || !url.startsWith(prefix)) {
            return false;
        }
        final String returnUrl = paidReturnUrl == null ? "" : paidReturnUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(returnUrl));
            }
        }).start();
        return true;
    }
}
