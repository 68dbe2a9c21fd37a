/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * USERID, so all keys share a single namespace. Writes use commit, which saves synchronously, and
 * its success result is ignored.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserDataCommend {
	/**
	 * Public and not final; changing it switches the file used by all four methods.
	 */
	public static String USERID = "userid";
	
	public static void saveOriginalString(Context mContext,String key,String values){
		SharedPreferences settings = mContext.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, values);
		editor.commit();
	}
	
	public static void saveOriginalBoolean(Context mContext,String key,boolean values){
		SharedPreferences settings = mContext.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, values);
		editor.commit();
	}
	
	public static  String getOriginalString(Context mContext,String key,String defvalue){
		SharedPreferences settings = mContext.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		return settings.getString(key, defvalue);
	}
	
	/**
	 * The default is a boxed Boolean that is unboxed in this call, so it must not be null.
	 */
	public static boolean getOriginalBoolean(Context mContext,String key,Boolean defvalue){
		SharedPreferences settings = mContext.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defvalue);
	}
}
