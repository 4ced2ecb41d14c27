/*
 * Application class whose startup only runs the inherited DCloud initialization.
 */
package com.gardevik.app;

import io.dcloud.application.DCloudApplication;

public class CymerioApplication extends DCloudApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
