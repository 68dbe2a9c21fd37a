/*
 * Runs one background download of an update package, then opens the system installer on it.
 * onStartCommand reads the URL and hands it to UpdateHandle with request code 3. The result comes
 * back to the handler, which is created on the main thread and rebuilds the file path from the
 * same URL, so url must still hold the value set at start.
 */
package com.eldero.stzx.ui.mianactivity.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.handle.UpdateHandle;

import java.io.File;

/**
 * 下载新版本：取 extra "url" 指向的安装包，用 UpdateHandle 的下载请求(what 3)保存到数据目录，下载完成后打开安装界面。
 */
public class UpdateService extends Service {
	/**
	 * Set by each start call; a later start replaces it before an earlier download finishes.
	 */
	private String url;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) {// 下载完成
				// The file name is the text after the last slash, e.g. "a/b/app.apk" gives
				// "app.apk".
				String name = url.substring(url.lastIndexOf("/") + 1);
				File apk = new File(MyApp.getInstance().getSDCardparth() + File.separator + name);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// From Android 7 on, the installer reads the package only through a granted content link.
				intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(UpdateService.this,
						getPackageName() + ".fileprovider", apk) : Uri.parse("file://" + apk.getPath()),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
			// Runs for every message, success or not, so the service stops after one attempt.
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		url = intent == null ? null : intent.getStringExtra("url");
		// A null intent or a missing "url" extra stops the service without downloading.
		if (url == null) {
			stopSelf();
		} else {
			UpdateHandle updateHandle = new UpdateHandle(this, handler);
			updateHandle.isShowProgress = false;
			updateHandle.sendRequeset(url, 3);
		}
		// Not recreated after being killed, so an interrupted download is not retried.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
