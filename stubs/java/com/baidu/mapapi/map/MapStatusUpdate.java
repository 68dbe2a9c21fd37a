/*
 * Stand-in for the Baidu map SDK's map status change (no registry serves the SDK). Own code: a new
 * zoom level or a new centre, made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** The new zoom level, or NaN to keep it. */
	final float zoom;
	/** The new centre, or null to keep it. */
	final LatLng target;

	MapStatusUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
