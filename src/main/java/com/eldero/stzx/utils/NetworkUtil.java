/*
 * Reports whether the device currently has an active, connected network, using the system
 * connectivity service.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which gives false.
		return info != null && info.isConnected();
	}
}
