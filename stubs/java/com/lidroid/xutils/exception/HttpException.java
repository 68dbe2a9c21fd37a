/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the error of a request,
 * as handed to RequestCallBack.onFailure or thrown by HttpUtils.sendSync. Own code.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
