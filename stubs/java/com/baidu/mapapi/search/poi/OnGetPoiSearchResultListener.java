/*
 * Stand-in for the Baidu map SDK's POI search listener (no registry serves the SDK). Own code,
 * written from ChooseAreaMapInfPoi's listener.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
