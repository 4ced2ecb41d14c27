/*
 * Application start hook for the web view module that does nothing on create.
 */
package com.cymerio.libwebview;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

public class WebViewAppProxy implements AppHookProxy {

    @Override
    public void onCreate(Application application) {
    }
}
