// Stand-in for Baidu Map SDK 2.x MapController: sets the centre and zoom its MapView keeps.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}
}
