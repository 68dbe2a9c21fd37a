/*
 * Stand-in for the Baidu map SDK's map status changes (no registry serves the SDK). Own code,
 * written from ChooseAreaMapInf's calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(zoom, null);
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(Float.NaN, latLng);
	}
}
