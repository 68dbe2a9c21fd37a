/*
 * Stand-in for the Baidu map SDK's place of interest (no registry serves the SDK). Own code,
 * written from ChooseAreaMapInfPoi's calls.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;
}
