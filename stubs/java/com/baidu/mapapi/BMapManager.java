// Stand-in for the Baidu Map SDK 2.x engine manager (SDK not served anywhere). There is no map
// engine and no key check here: init reports permission state 0 (valid) to the listener and
// answers true.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}
}
