/*
 * Stand-in for the Baidu push SDK's custom notification style (no registry serves the SDK). Own
 * code, written from MainFragment's calls. The style is for notifications the push service shows
 * itself; the push stand-in shows none (see PushManager.setNotificationBuilder), so this holds the
 * style and nothing reads it.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int flags;
	private int defaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId, int layoutTitleId,
			int layoutTextId) {
		this.layoutId = layoutId;
		this.iconId = layoutIconId;
		this.titleId = layoutTitleId;
		this.textId = layoutTextId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}
}
