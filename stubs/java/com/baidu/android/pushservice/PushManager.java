/*
 * Stand-in for the Baidu push SDK's PushManager (no registry serves the SDK; the push service
 * itself is not rebuilt). Own code, written from the app's calls: each call is answered the way the
 * service answers, by a broadcast to the app's push receiver (see FrontiaPushMessageReceiver for
 * the intents), which arrives asynchronously on the main thread.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static final String TAG = "PushManager";
	/** Error code of a bind without an api key. */
	private static final int ERROR_NO_API_KEY = 1;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Binds this install to the push service. The answer (method "bind") carries an app id, user id
	 * and channel id, made once per install and kept in the stand-in's own preferences
	 * ("baidu_push_stand_in"), or a non-zero error code when apiKey is empty.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext();
		Intent result = result("bind", TextUtils.isEmpty(apiKey) ? ERROR_NO_API_KEY : 0);
		if (!TextUtils.isEmpty(apiKey)) {
			SharedPreferences prefs = app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
			if (!prefs.contains(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID)) {
				prefs.edit().putString(FrontiaPushMessageReceiver.EXTRA_APP_ID, digits(7))
						.putString(FrontiaPushMessageReceiver.EXTRA_USER_ID, digits(18))
						.putString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, digits(19)).commit();
			}
			result.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, prefs.getString(FrontiaPushMessageReceiver.EXTRA_APP_ID, null));
			result.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, prefs.getString(FrontiaPushMessageReceiver.EXTRA_USER_ID, null));
			result.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID,
					prefs.getString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, null));
		}
		send(app, result);
	}

	/** Unbinds; answered with method "unbind". */
	public static void stopWork(Context context) {
		send(context.getApplicationContext(), result("unbind", 0));
	}

	/** Answered with method "set_tags", all tags set. */
	public static void setTags(Context context, List<String> tags) {
		Intent result = result("set_tags", 0);
		result.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
		result.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		send(context.getApplicationContext(), result);
	}

	/** Answered with method "del_tags", all tags deleted. */
	public static void delTags(Context context, List<String> tags) {
		Intent result = result("del_tags", 0);
		result.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
		result.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAIL_TAGS, new ArrayList<String>());
		send(context.getApplicationContext(), result);
	}

	/**
	 * The style of the notifications the service shows itself. This stand-in shows none (it only
	 * answers calls; pass-through messages reach the app's receiver), so there is nothing to apply
	 * it to.
	 */
	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}

	private static Intent result(String method, int errorCode) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, errorCode);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, Long.toHexString(RANDOM.nextLong()));
		return intent;
	}

	private static void send(Context app, Intent intent) {
		intent.setPackage(app.getPackageName());
		if (PushSettings.debug) {
			Log.d(TAG, intent.getStringExtra(FrontiaPushMessageReceiver.EXTRA_METHOD) + " -> "
					+ intent.getExtras());
		}
		app.sendBroadcast(intent);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		sb.append(1 + RANDOM.nextInt(9));
		while (sb.length() < n) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
