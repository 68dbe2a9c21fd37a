/*
 * Stand-in for ShareSDK (a sign-in/share service: no registry serves it). Own code: the SDK needs
 * no set-up here, since OnekeyShare hands sharing on to the platform's share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
