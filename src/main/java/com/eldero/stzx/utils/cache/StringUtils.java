/*
 * isEmpty treats "  " as non-empty, while isNotBlank treats it as blank.
 */
package com.eldero.stzx.utils.cache;

public class StringUtils {

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 不为 null 且含有非空白字符
	 */
	public static boolean isNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}
}
