/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the result handed to
 * RequestCallBack.onSuccess. Own code.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** For a download, the file the body was written to. */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
