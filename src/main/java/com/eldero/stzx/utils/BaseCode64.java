/*
 * Thin wrapper over android.util.Base64 that uses the standard alphabet. Its encoder never adds
 * line breaks.
 */
package com.eldero.stzx.utils;

import android.util.Base64;

/**
 * Base64 编码/解码（标准字母表，不换行），MyApp 用它保存密码。
 */
public class BaseCode64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
