/*
 * Provides a Weex component that shows an Android WebView inside a FrameLayout and loads pages set
 * through the `src` property or the JS `load` method. Link clicks to the current page load
 * normally. Every other link is first offered to the Alipay PayTask interceptor, which reports the
 * result as `web_view_navigate_to` and `h5_payment` global events. Links it does not take are only
 * reported as a `web_view_navigate_to` event and are never loaded here, so the JS side must call
 * `load` to follow them. The view stays hidden until the first page finishes loading.
 */
package com.cymerio.libwebview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebView extends WXVContainer<FrameLayout> {

    private android.webkit.WebView webView;
    /**
     * Last URL handed to loadUrl by setSrc or load. It is used to skip repeated loads and to let
     * links contained in it load in place.
     */
    private String url;
    /**
     * Read and reset in onPageFinished, so a true value only keeps the page that was loading when
     * it was set hidden.
     */
    private boolean isHttpError = false;
    private boolean isDebug = false;

    public WebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // Must run first because it creates the webView field that is added just below.
        initWebView();
        FrameLayout frameLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, frameLayoutParams);
        return frameLayout;
    }

    private void initWebView() {
        webView = new android.webkit.WebView(getContext());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Adds 8 to whatever minimum font size the settings currently hold, rather than setting an
        // absolute size.
        webView.getSettings().setMinimumFontSize(webView.getSettings().getMinimumFontSize() + 8);


        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Kept GONE until onPageFinished makes it visible, so a page that has not finished loading
        // is not shown.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                if (isDebug && url.startsWith("https://account.example/tokenLogin")) {
                    printLog("shouldInterceptRequest:" + url);
                }
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                printLog("shouldOverrideUrlLoading:" + url);

                if (StringUtils.contains(WebView.this.url, url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                boolean isIntercepted = false;

                // payInterceptorWithUrl returns true when it takes the URL over as a payment. Its
                // result then arrives later through onPayResult.
                PayTask task = new PayTask(getWeekActivity());
                isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        final String url = result.getReturnUrl();

                        // A non-empty return URL counts as a finished payment: the navigate and
                        // payment events are posted to the UI thread in that order. Otherwise only
                        // h5_payment with false is fired, on the callback's own thread.
                        if (!TextUtils.isEmpty(url)) {
                            getWeekActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fireNavigateTo(url);
                                    fireH5Payment(true);
                                }
                            });
                        } else {
                            fireH5Payment(false);
                        }

                    }

                });

                // A non-payment URL only produces a navigate event. Returning true for every case
                // stops the WebView from loading the link itself.
                if (!isIntercepted) {
                    fireNavigateTo(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isHttpError) {
                    webView.setVisibility(View.VISIBLE);
                }
                // Wipes the back/forward list after each finished page, so the WebView keeps no
                // navigation history.
                webView.clearHistory();
                isHttpError = false;
            }
        });
    }

    private Activity getWeekActivity() {
        // Needs the component's context to be an Activity, or the cast throws. The reference is
        // read right after it is made, so it returns that same Activity.
        WeakReference<Activity> reference = new WeakReference<Activity>((Activity) getContext());
        return reference.get();
    }

    @WXComponentProp(name = "src")
    public void setSrc(String url) {
        printLog("setSrc:" + url);
        // Empty URLs and the URL already loaded are ignored. Setting the same src twice therefore
        // does not reload the page.
        if (StringUtils.isNotEmpty(url) && !StringUtils.equals(this.url, url)) {
            this.url = url;
            webView.loadUrl(url);
        }
    }

    @JSMethod
    @Deprecated
    public void reload() {

    }

    @JSMethod
    public void load(String url) {
        printLog("load:" + url);
        // Uses the same rule as setSrc. A JS call with the current URL does nothing, so it cannot
        // force a reload.
        if (StringUtils.isNotEmpty(url) && !StringUtils.equals(this.url, url)) {
            this.url = url;
            webView.loadUrl(url);
        }
    }

    @JSMethod
    public void clearCache() {
        // Removes cookies only, through the static clearCookies method. The WebView's own resource
        // cache is not touched.
        clearCookies(getWeekActivity());
    }


    private void fireNavigateTo(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        // When the component has no instance, the event is silently dropped.
        if (getInstance() != null) {
            getInstance().fireGlobalEventCallback(GlobalEvent.WEB_VIEW_NAVIGATE_TO, params);
        }
    }

    private void fireH5Payment(Boolean isPay) {
        Map<String, Object> params = new HashMap<>();
        params.put("isPay", isPay);
        if (getInstance() != null) {
            getInstance().fireGlobalEventCallback(GlobalEvent.H5_PAYMENT, params);
        }
    }

    private void printLog(String s) {
        if (isDebug) {
            Log.e("LIB-WEBVEIWE", s);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroys the WebView after the container's own teardown. The component must not load
        // pages after this call.
        webView.destroy();
    }

    public static void clearCookies(Context context) {
        // On API 22 and later, cookies are removed asynchronously and flush writes the change to
        // storage. Older versions wrap the removal in a CookieSyncManager sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

}
