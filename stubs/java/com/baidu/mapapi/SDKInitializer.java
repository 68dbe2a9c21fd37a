/*
 * Stand-in for the Baidu map SDK's initialiser (no registry serves the SDK). Own code: keeps the
 * application context, which the POI search stand-in reads its data file with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/** The context given to initialize, or null before it. */
	public static Context getContext() {
		return context;
	}
}
