/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: logging. Own code.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg, Throwable tr) {
		Log.e("xUtils", msg, tr);
	}
}
