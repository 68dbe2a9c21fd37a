/*
 * Empties a parameter map so it can be reused, and ignores null.
 */
package com.eldero.stzx.utils;

import java.util.Map;

public class CommonUtil {

	/**
	 * 清空请求用完的参数表（请求头、请求体），null 不处理
	 */
	public static void clear(Map<String, Object> map) {
		if (map != null) {
			map.clear();
		}
	}
}
