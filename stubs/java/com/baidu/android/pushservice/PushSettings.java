/*
 * Stand-in for the Baidu push SDK's settings (no registry serves the SDK). Own code: in debug mode
 * the push stand-in logs what it does.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	static boolean debug;

	public static void enableDebugMode(Context context, boolean debugEnabled) {
		debug = debugEnabled;
	}
}
