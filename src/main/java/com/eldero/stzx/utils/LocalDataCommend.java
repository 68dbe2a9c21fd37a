package com.eldero.stzx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本机设置（如是否接收推送 "isPush"），不随登录用户变化；按用户保存的数据见 UserDataCommend。
 */
public class LocalDataCommend {
	public static String LOCALDATA = "localdata";

	public static void saveOriginalBoolean(Context mContext, String key, boolean values) {
		SharedPreferences settings = mContext.getSharedPreferences(LOCALDATA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, values);
		editor.commit();
	}

	public static boolean getOriginalBoolean(Context mContext, String key, boolean defvalue) {
		SharedPreferences settings = mContext.getSharedPreferences(LOCALDATA, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defvalue);
	}
}
