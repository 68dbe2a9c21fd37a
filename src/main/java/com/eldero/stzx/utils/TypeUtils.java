/*
 * Tests whether a string consists of one or more digit characters.
 */
package com.eldero.stzx.utils;

public class TypeUtils {

	/**
	 * 是否全部由数字组成（空串不算）
	 */
	public static boolean isNumeric(String str) {
		// matches() requires the whole string to match, so "12a" and "" both give false.
		return str != null && str.matches("\\d+");
	}
}
