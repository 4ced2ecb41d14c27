// Stand-in for Baidu Map SDK 2.x MyLocationOverlay: the layer of the own position; draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public boolean enableCompass() {
		return true;
	}
}
