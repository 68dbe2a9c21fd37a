/*
 * Owns the single DownloadManager in a static field and starts itself the first time the manager
 * is requested; when destroyed it writes every record back. The static manager outlives the
 * service, so a later request returns it without starting the service again.
 */
package com.eldero.stzx.ui.study.download.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/**
 * 类名： DownloadService 功能：持有唯一的 DownloadManager，下载进行时让进程保持在后台运行
 */
public class DownloadService extends Service {

	private static DownloadManager downloadManager;

	/**
	 * 取得下载管理器，第一次调用时创建并启动本服务
	 */
	public static DownloadManager getDownloadManager(Context appContext) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(appContext);
			appContext.startService(new Intent(appContext, DownloadService.class));
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// 服务结束时保存各任务的状态与进度
		if (downloadManager != null) {
			try {
				downloadManager.backupDownloadInfoList();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		super.onDestroy();
	}
}
