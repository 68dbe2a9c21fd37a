/*
 * Stand-in for the Baidu map SDK's coordinate pair (no registry serves the SDK). Own code.
 */
package com.baidu.mapapi.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
