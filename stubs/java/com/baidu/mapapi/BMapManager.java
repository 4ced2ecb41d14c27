// Stand-in for the Baidu Map SDK 2.x engine manager (SDK not served anywhere). There is no map
// engine and no key server here, so the key check answers refused: init reports the non-zero
// permission state 300 (the SDK's permission-denied code) to the listener and answers true.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(300);
		}
		return true;
	}
}
