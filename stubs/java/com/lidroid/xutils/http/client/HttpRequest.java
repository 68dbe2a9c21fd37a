/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the request methods that
 * HttpUtils.sendSync takes. Own code, written from the app's calls.
 */
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods. The app only posts forms (BaseServer); downloads are plain GETs made
 * by HttpUtils.download.
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
