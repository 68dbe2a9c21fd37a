/*
 * Callbacks from the request thread: success for HTTP 200, otherwise an error code.
 */
package com.eldero.stzx.http;

public interface HttpListener {

	void httpClientCallBack(Response response);

	void httpClientError(int resultCode, String dec);

}
