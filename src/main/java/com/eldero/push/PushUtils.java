/*
 * Static helpers for the push setup: one stores the bind flag in the app's default shared
 * preferences, one reads a manifest meta-data entry as a string, and a shared static string
 * gathers log text.
 */
package com.eldero.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 百度推送辅助：读取清单里的 api_key 等 meta-data，记录绑定状态，缓存推送回调日志。
 */
public class PushUtils {

	/** 推送回调的日志文字，MyPushMessageReceiver 逐条追加 */
	public static String logStringCache = "";

	private static final String KEY_BIND = "bind_flag";

	/**
	 * 记录是否已与推送服务绑定
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously and returns only once the preference is saved, so a read
		// right after sees the new flag.
		sp.edit().putBoolean(KEY_BIND, flag).commit();
	}

	/**
	 * 读清单 application 下的 meta-data 值，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData == null) {
				return null;
			}
			Object value = metaData.get(metaKey);
			// Non-string meta-data comes back in its toString form, so an int 5 in the manifest is
			// returned as "5".
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
