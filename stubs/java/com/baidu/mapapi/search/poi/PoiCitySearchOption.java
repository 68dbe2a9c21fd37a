/*
 * Stand-in for the Baidu map SDK's in-city POI search request (no registry serves the SDK). Own
 * code, written from ChooseAreaMapInfPoi's calls.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageCapacity = 10;
	/** 1 is the first page. */
	int pageNum = 1;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
