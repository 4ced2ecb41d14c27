// Stand-in for Baidu Map SDK 2.x MapView (a map renderer): keeps its controller, centre, zoom and overlays
// and draws no map; an open PopupOverlay's view is its only child.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	GeoPoint center;
	int zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * This is ignored and no zoom buttons appear, whereas the SDK shows its built-in zoom controls
	 * when on is true.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		removeAllViews();
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("map_zoom", zoom);
		if (center != null) {
			outState.putInt("map_lat", center.getLatitudeE6());
			outState.putInt("map_lng", center.getLongitudeE6());
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		zoom = savedInstanceState.getInt("map_zoom", zoom);
		if (savedInstanceState.containsKey("map_lat")) {
			center = new GeoPoint(savedInstanceState.getInt("map_lat"), savedInstanceState.getInt("map_lng"));
		}
	}
}
