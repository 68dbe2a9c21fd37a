/*
 * Stand-in for the Baidu map SDK's POI detail result (no registry serves the SDK). Own code: the
 * app asks for no details, so none is ever made.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
