/*
 * Stand-in for the Baidu Frontia SDK's push message receiver base class (no registry serves the
 * SDK). Own code, written from the app's receiver (com.eldero.push.MyPushMessageReceiver): turns the
 * push service's broadcasts into the callbacks below.
 *
 * The broadcasts (sent to the app's package; the manifest gives the receiver these actions):
 * - ACTION_RECEIVE with EXTRA_METHOD "bind", "unbind", "set_tags", "del_tags" or "list_tags" and
 *   EXTRA_ERROR_CODE (0 = done), EXTRA_REQUEST_ID; bind adds EXTRA_APP_ID, EXTRA_USER_ID and
 *   EXTRA_CHANNEL_ID; the tag methods add EXTRA_SUCCESS_TAGS and EXTRA_FAIL_TAGS, or EXTRA_TAGS
 *   (string array lists). The push stand-in (PushManager) sends these.
 * - ACTION_MESSAGE, a pass-through message: EXTRA_MESSAGE (the text the server pushed, for this app
 *   a JSON object) and EXTRA_CUSTOM_CONTENT. Whoever plays the push service sends it, e.g.
 *   context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(pkg).putExtra(EXTRA_MESSAGE, json)).
 * - ACTION_NOTIFICATION_CLICK: EXTRA_TITLE, EXTRA_DESCRIPTION, EXTRA_CUSTOM_CONTENT.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
			if ("bind".equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if ("unbind".equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if ("set_tags".equals(method)) {
				onSetTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if ("del_tags".equals(method)) {
				onDelTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if ("list_tags".equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
