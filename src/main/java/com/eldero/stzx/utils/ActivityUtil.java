/*
 * Tells whether this process is in the foreground by finding its own pid among the running app
 * processes.
 */
package com.eldero.stzx.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

	/**
	 * 应用是否已退到后台（本进程不在前台）。后台时收到消息要发通知栏提醒。
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// With no process list, the app is treated as being in the background.
		if (processes == null) {
			return true;
		}
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == pid) {
				// Any importance other than foreground counts as background, including a process
				// that is only visible.
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		// A process that is not in the list is also treated as being in the background.
		return true;
	}
}
