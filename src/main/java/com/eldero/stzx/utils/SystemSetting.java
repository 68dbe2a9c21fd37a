/*
 * Caches the default display's size and density in static fields; until init runs with a Context,
 * width and height hold 320 by 480 and the density values are zero.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class SystemSetting {
	public static int system_wide 	= 320;
	public static int system_height = 480;
	public static float system_density;
	public static int system_densityDpi;
	
	
	public static void init(Context ct){
		WindowManager wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		// The pixel sizes are those of the orientation current at the time of the call.
		system_wide 		= metric.widthPixels;
		system_height 		= metric.heightPixels;
		system_density 		= metric.density;
		system_densityDpi 	= metric.densityDpi;
	}
}
