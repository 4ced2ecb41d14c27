// Stand-in for the Polyv video SDK's client (com.easefun.polyvsdk.PolyvSDKClient; the SDK is not served): takes
// the account config string and keeps the download directory;
// initSetting falls back to "polyv_video" in the app's files when no directory was set.
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;

public class PolyvSDKClient {

    private static final PolyvSDKClient instance = new PolyvSDKClient();

    private File downloadDir;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void settingsWithConfigString(String configString, String aesKey, String iv) {
    }

    public synchronized void initSetting(Context context) {
        if (downloadDir == null) {
            File base = context.getExternalFilesDir(null);
            downloadDir = new File(base != null ? base : context.getFilesDir(), "polyv_video");
        }
    }

    public void initCrashReport(Context context) {
    }

    public synchronized File getDownloadDir() {
        return downloadDir;
    }

    public synchronized void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public boolean isMultiDownloadAccount() {
        return false;
    }
}
