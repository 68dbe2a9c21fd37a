/*
 * Stand-in for the Baidu map SDK's search result base (no registry serves the SDK). Own code,
 * written from ChooseAreaMapInfPoi's calls.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
