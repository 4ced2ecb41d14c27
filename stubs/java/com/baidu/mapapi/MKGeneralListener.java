// Stand-in for the Baidu Map SDK 2.x engine listener (SDK not served anywhere).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
