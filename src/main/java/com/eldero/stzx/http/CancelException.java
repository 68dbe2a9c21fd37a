/*
 * A checked exception that carries only a message; it adds no fields and no other constructors.
 */
package com.eldero.stzx.http;

/**
 * 请求在发出前已被取消时抛出（HttpConnet.netWork），HttpNetService 捕获后按取消处理。
 */
public class CancelException extends Exception {

	private static final long serialVersionUID = 1L;

	public CancelException(String message) {
		super(message);
	}
}
