// Stand-in for the Baidu Map SDK 2.x engine manager (SDK not served anywhere). There is no map
// engine and no key check here: init keeps the listener, reports permission state 0 (valid) to it
// and answers true.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private final Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}
}
