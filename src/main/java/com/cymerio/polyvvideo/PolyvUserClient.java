package com.cymerio.polyvvideo;

import android.app.Application;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.cymerio.polyvvideo.util.PolyvStorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Sets where the Polyv SDK keeps downloaded videos: "polyv_download" in the app's first mounted external files
 * folder, else in its internal files.
 */
public class PolyvUserClient {
    private static final PolyvUserClient instance = new PolyvUserClient();

    public static PolyvUserClient getInstance() {
        return instance;
    }

    public void initDownloadDir(Application application) {
        ArrayList<File> externalFilesDirs = PolyvStorageUtils.getExternalFilesDirs(application);
        File base = externalFilesDirs.isEmpty() ? application.getFilesDir() : externalFilesDirs.get(0);
        File downloadDir = new File(base, "polyv_download");
        downloadDir.mkdirs();
        PolyvSDKClient.getInstance().setDownloadDir(downloadDir);
    }
}
