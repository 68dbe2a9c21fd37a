/*
 * Reads and writes app-wide string and boolean settings in a single private SharedPreferences
 * file; each call fetches the preferences from the given Context, so this class holds no state.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用范围的简单配置（不分用户），存于 SharedPreferences 文件 PREFERENCE_NAME。
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "stzx_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回 null
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit() writes synchronously and returns whether the write succeeded; that result is
		// passed back to the caller.
		return getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回 false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		// Uses the same synchronous commit and return value as putString.
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
