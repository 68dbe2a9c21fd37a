/*
 * Stand-in for the Baidu map SDK's map (a renderer: no registry serves the SDK). Own code, written
 * from ChooseAreaMapInf's calls: it keeps the map's state (zoom, centre, "my location") and has its
 * MapView redraw when that changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private final MapView view;
	float zoom = 12f;
	LatLng center;
	boolean myLocationEnabled;
	MyLocationData myLocation;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			center = update.target;
		}
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}
}
