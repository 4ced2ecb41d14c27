/*
 * Registers a connectivity receiver on the application context when constructed and keeps the last
 * network type it saw. The receiver notifies the listener only when the type differs from that.
 * allowMobile is a flag that, once set, stays true for the life of the object. destroy must be
 * called exactly once: it clears the listener and then unregisters the receiver.
 */
package com.cymerio.polyvvideo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Follows the connectivity broadcasts and tells its listener the new network type (PolyvNetworkUtils.TYPE_*)
 * each time it changes; also keeps whether the user allowed playing on mobile data.
 */
public class PolyvNetworkDetection {
    private final Context context;
    private int networkType;
    /**
     * Never reset once set; a new instance starts at false.
     */
    private boolean allowMobile;
    private IOnNetworkChangedListener onNetworkChangedListener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = PolyvNetworkUtils.getNetworkType(context);
            // Broadcasts that report the same type as before are ignored, so the listener hears
            // only real changes.
            if (type != networkType) {
                networkType = type;
                if (onNetworkChangedListener != null) {
                    onNetworkChangedListener.onChanged(type);
                }
            }
        }
    };

    public PolyvNetworkDetection(Context context) {
        // Registering on the application context keeps the receiver independent of any one screen
        // until destroy is called.
        this.context = context.getApplicationContext();
        // Reading the type before registering means the sticky connectivity broadcast, delivered
        // on registration, notifies only if the type has really changed.
        networkType = PolyvNetworkUtils.getNetworkType(this.context);
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setOnNetworkChangedListener(IOnNetworkChangedListener onNetworkChangedListener) {
        this.onNetworkChangedListener = onNetworkChangedListener;
    }

    public boolean isWifiType() {
        return networkType == PolyvNetworkUtils.TYPE_WIFI;
    }

    public boolean isMobileType() {
        return networkType == PolyvNetworkUtils.TYPE_MOBILE;
    }

    public void allowMobile() {
        allowMobile = true;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public void destroy() {
        onNetworkChangedListener = null;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second call to destroy fails.
        context.unregisterReceiver(receiver);
    }

    public interface IOnNetworkChangedListener {
        void onChanged(int networkType);
    }
}
