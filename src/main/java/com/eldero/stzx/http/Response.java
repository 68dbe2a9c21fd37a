/*
 * Reply passed to listeners: HTTP status, the request's msgId and the unread entity.
 */
package com.eldero.stzx.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class Response {// 返回对象的封装

	public int resultCode;
	public int msgId;
	public Header[] receiveHeaders;
	public HttpEntity httpEntity;


}
