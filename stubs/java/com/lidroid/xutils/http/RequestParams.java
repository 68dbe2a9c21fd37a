/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the form fields of a
 * request. Own code, written from the app's calls (BaseServer, StudyServer, IMServer), handing on
 * to httpclient 4.5 for the form body.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Body fields in the order they were added, sent as an application/x-www-form-urlencoded body in
 * the charset given here.
 */
public class RequestParams {

	private final String charset;
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** The form body that HttpUtils.sendSync posts. */
	public HttpEntity getEntity() {
		return new UrlEncodedFormEntity(bodyParams, Charset.forName(charset));
	}
}
