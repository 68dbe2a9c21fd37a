/*
 * Keeps one static Toast so that each new message first cancels the one currently showing.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只保留一个提示：新提示替换仍在显示的旧提示，页面退出时可 cancelMyToast 收起。
 */
public class ToastUtil {

	private static Toast mToast;

	public static void showMyToast(String text, Context context) {
		// Cancelling first means rapid calls show only the latest text instead of queueing toasts
		// one after another.
		cancelMyToast();
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showMyToast(int resId, Context context) {
		showMyToast(context.getString(resId), context);
	}

	public static void cancelMyToast() {
		if (mToast != null) {
			mToast.cancel();
			// Clearing the field releases the Toast and its Context and makes a second cancel do
			// nothing.
			mToast = null;
		}
	}
}
