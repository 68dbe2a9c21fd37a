/*
 * Formats and parses the time strings used by messages, homework and lists. Every call makes its
 * own SimpleDateFormat, because that class is not thread-safe. Times from the server go through
 * parse, which tries three layouts and gives up with null, and the display methods then show the
 * input as it is.
 */
package com.eldero.stzx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class DateUtlis {

	/** 消息时间格式，23 位，精确到毫秒 */
	public static final String FORMAT_MILLON = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * 时间戳转成 "yyyy-MM-dd HH:mm:ss.SSS"
	 */
	public static String getMillon(long time) {
		// Locale.CHINA together with the default time zone decides the digits shown.
		return new SimpleDateFormat(FORMAT_MILLON, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 当前时间，紧凑的 "yyyyMMddHHmmssSSS"（只含数字，可直接用于房间名）
	 */
	public static String getMyCurrentTime() {
		// 17 digits; two calls in the same millisecond give the same string.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	public static String date2Str(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * 作业通知分组标题：服务器时间 "yyyy-MM-dd..." 显示为 "yyyy年MM月dd日"；解析不了时原样返回
	 */
	public static String getSubmitTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		return date2Str(date, "yyyy年MM月dd日");
	}

	/**
	 * 列表中的简短时间：今天显示 "HH:mm"，今年显示 "MM-dd"，更早显示 "yyyy-MM-dd"；解析不了时原样返回
	 */
	public static String getbriefTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The year is compared first, so a date in another year is never taken for today just
		// because its day-of-year matches.
		if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return date2Str(date, "yyyy-MM-dd");
		}
		// For example, 2024-03-01 08:05:00 viewed later on 2024-03-01 gives "08:05", viewed on
		// 2024-03-02 gives "03-01", and viewed in 2025 gives "2024-03-01".
		if (cal.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			return date2Str(date, "MM-dd");
		}
		return date2Str(date, "HH:mm");
	}

	/**
	 * 读 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" 开头的时间
	 */
	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// The longest layout comes first. parse(String) accepts a leading match, so "2024-05-06
		// 10:20:30.123" is read by the first layout with its seconds kept, whereas "yyyy-MM-dd"
		// first would drop the time.
		String[] formats = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String format : formats) {
			try {
				// An input that fails one layout, such as "2024-05-06 10:20" under the first,
				// throws and moves on to the next layout.
				return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}
}
