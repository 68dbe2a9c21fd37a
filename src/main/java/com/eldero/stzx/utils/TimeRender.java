/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern in the Chinese locale;
 * an invalid pattern throws IllegalArgumentException.
 */
package com.eldero.stzx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRender {

	/**
	 * 当前时间按给定格式输出，如 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCurTimeToString(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}
}
