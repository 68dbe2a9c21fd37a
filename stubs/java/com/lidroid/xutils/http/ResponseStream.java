/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the reply of
 * HttpUtils.sendSync. Own code, handing on to httpclient 4.5.
 */
package com.lidroid.xutils.http;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * The reply body is read once, in the charset set by HttpUtils.configResponseTextCharset, and
 * kept: BaseServer reads it twice.
 */
public class ResponseStream {

	private final CloseableHttpResponse response;
	private final String charset;
	private String text;

	public ResponseStream(CloseableHttpResponse response, String charset) {
		this.response = response;
		this.charset = charset;
	}

	public String readString() throws IOException {
		if (text == null) {
			try {
				text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), charset);
			} finally {
				response.close();
			}
		}
		return text;
	}
}
