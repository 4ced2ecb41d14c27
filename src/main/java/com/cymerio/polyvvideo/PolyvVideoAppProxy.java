/*
 * Hooks application start to set up the Polyv video SDK. It first applies the credential strings
 * from Configure, then runs initSetting and crash reporting, prepares the download directory and
 * sets the download queue count. Stetho is also initialised. A network listener stops all
 * downloads when the device moves to a mobile network, unless Configure allows mobile downloading.
 */
package com.cymerio.polyvvideo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.facebook.stetho.Stetho;
import com.cymerio.polyvvideo.contant.Configure;
import com.cymerio.polyvvideo.util.PolyvNetworkDetection;
import com.cymerio.polyvvideo.util.PolyvNetworkUtils;

import io.dcloud.weex.AppHookProxy;

public class PolyvVideoAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {

        //需在此设置polyv的参数，详情在保利威视官方文档查询
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        // The config string, key and IV must be applied before initSetting, which runs next on the
        // same client.
        client.settingsWithConfigString(Configure.getSdkstr(), Configure.getAeskey(), Configure.getIv());

        PolyvSDKClient.getInstance().initSetting(application);

        client.initCrashReport(application);

        //设置下载目录
        PolyvUserClient.getInstance().initDownloadDir(application);

        // Sets the Polyv download queue count to 5 for every later download started through
        // PolyvDownloaderManager.
        PolyvDownloaderManager.setDownloadQueueCount(5);

        Stetho.initializeWithDefaults(application);

        PolyvNetworkDetection networkDetection = new PolyvNetworkDetection(application);

        // On every network change, all downloads stop for any type other than Wi-Fi or none, unless the
        // configuration allows downloading on mobile networks.
        networkDetection.setOnNetworkChangedListener(new PolyvNetworkDetection.IOnNetworkChangedListener() {
            @Override
            public void onChanged(int newNetworkType) {
                if ((newNetworkType != PolyvNetworkUtils.TYPE_WIFI && newNetworkType != PolyvNetworkUtils.TYPE_NONE) && !Configure.allowMobileNetworkToDownload()) {
                    PolyvDownloaderManager.stopAll();
                }
            }
        });
    }

    /**
     * 判断 app 是否是 debug 版本
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the debuggable bit of the application flags. Any exception while reading them
            // is reported as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
