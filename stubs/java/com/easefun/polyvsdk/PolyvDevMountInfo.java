// Stand-in for the Polyv video SDK's storage mount info (com.easefun.polyvsdk.PolyvDevMountInfo): the internal SD
// card is the primary external storage.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;

public class PolyvDevMountInfo {

    public interface OnLoadCallback {
        void callback();
    }

    private static final PolyvDevMountInfo instance = new PolyvDevMountInfo();

    private String internalSDCardPath;

    public static PolyvDevMountInfo getInstance() {
        return instance;
    }

    public void init(Context context, OnLoadCallback callback) {
        internalSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (callback != null) {
            callback.callback();
        }
    }

    public String getInternalSDCardPath() {
        return internalSDCardPath;
    }
}
