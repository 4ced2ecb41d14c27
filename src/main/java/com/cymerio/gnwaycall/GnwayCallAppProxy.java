/*
 * Hook for the DCloud Weex application whose onCreate does nothing with the Application.
 */
package com.cymerio.gnwaycall;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

public class GnwayCallAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {

    }
}
