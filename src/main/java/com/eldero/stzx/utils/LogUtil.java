/*
 * One shared logger: each getLog call overwrites the tag class for every holder, and setLog
 * switches output on or off for all of them.
 */
package com.eldero.stzx.utils;

import android.util.Log;

/**
 * 
 * 得到log的一个单例模式 <br>
 */
public class LogUtil {

	private static LogUtil instance = null;
	private boolean isLog = true;// 默认为打印log
	private  Class<?> cls;

	private LogUtil() {

	}

	public static synchronized LogUtil getLog(Class<?> cls) {
		if (instance == null) {
			instance = new LogUtil();
		}
		instance.cls = cls;
		return instance;
	}

	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	public void outLog(String src) {
		if (isLog) {
			// The tag is the Class's toString, or "null" when no class was given.
			Log.i("" + cls, src);
		}
	}

}
