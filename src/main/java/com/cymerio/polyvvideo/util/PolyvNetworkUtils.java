package com.cymerio.polyvvideo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymerio.polyvvideo.contant.Configure;

public class PolyvNetworkUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * The connected network: TYPE_MOBILE for a mobile data network, TYPE_WIFI for any other, TYPE_NONE without one.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    /**
     * False when downloads are set to Wi-Fi only and the device is not on Wi-Fi.
     */
    public static boolean allowDownload(Context context) {
        return Configure.allowMobileNetworkToDownload() || getNetworkType(context) == TYPE_WIFI;
    }
}
