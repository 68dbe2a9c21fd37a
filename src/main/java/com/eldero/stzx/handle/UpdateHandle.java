/*
 * Checks the server for a newer app build, downloads the package and launches the system
 * installer. initRequestParam sends the installed version, and getDefaultUrl supplies the server
 * address plus /Update when no URL is given. A reply with msgId 3 is treated as the package
 * download. Its body is written to the storage directory, and its file name is kept in appname for
 * instatllApk. The UI is told about that download (3) and about network failures (-2) through bare
 * messages on uihandler. All other replies go to the base Handle, and the constructor's handler
 * relays every message it receives to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.UpdateBean;
import com.eldero.stzx.http.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UpdateHandle extends Handle {

	public UpdateHandle(Context context, final Handler backhandler) {
		super(context, new Handler() {// 把消息转发给调用方的Handler
			
			public void handleMessage(Message msg) {
				// A Message still being dispatched cannot be sent again, so each one is copied
				// into a fresh Message before it is passed on to backhandler.
				Message _msg = new Message();
				_msg.copyFrom(msg);
				backhandler.sendMessage(_msg);
				super.handleMessage(msg);
			}

		});
	}

	public void initRequestParam() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("osType", "0");
		try {
			// The installed versionName string is sent under the versionCode key. If the package
			// lookup fails, the request still goes out with osType only.
			paramMap.put("versionCode", mcontext.getPackageManager().getPackageInfo(mcontext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			MyApp.getInstance().logMessage(e, UpdateHandle.class);
		}
		sendRequeset(1, paramMap);
	}

	@Override
	public void httpClientCallBack(Response response) {
		if (response.msgId == 3) {
			InputStream is = null;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setIslock(true);
			}
			// A length of 0 throws, but an unknown length reported as -1 passes and the download
			// continues.
			double fileSize = response.httpEntity.getContentLength();
			try {
				is = response.httpEntity.getContent();
			} catch (IllegalStateException e1) {
				MyApp.getInstance().logMessage(e1, UpdateHandle.class);
			} catch (IOException e1) {
				MyApp.getInstance().logMessage(e1, UpdateHandle.class);
			}
			if (fileSize == 0) {
				throw new RuntimeException("fileSize == 0");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// The saved file takes the last path segment of the download URL, so .../files/app.apk
			// is stored as app.apk.
			appname = request.getUrl().substring(request.getUrl().lastIndexOf("/") + 1);
			MyApp.getInstance().readtofile(is, appname, MyApp.getInstance().getSDCardparth());
			if (uihandler != null && !request.isCancel()) {
				inintHandlerMessage(response.msgId);
			}
			closeProgress();
		} else {
			super.httpClientCallBack(response);
		}
	}

	@Override
	protected void inintHandlerMessage(int msgId) {
		if (msgId == -2 || msgId == 3) {
			Message msg = new Message();
			msg.what = msgId;
			uihandler.sendMessage(msg);
		} else {
			super.inintHandlerMessage(msgId);
		}
	}

	private String appname;

	public void instatllApk() {
		if (!TextUtils.isEmpty(MyApp.getInstance().getSDCardparth() + appname)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Any failure building the data Uri is swallowed, and the installer is started without
			// it.
			try {
				File apk = new File(MyApp.getInstance().getSDCardparth() + File.separator + appname);
				// From Android 7 on, the installer reads the package only through a granted content link.
				intent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(mcontext, mcontext.getPackageName() + ".fileprovider", apk)
						: Uri.parse("file://" + apk.getPath()), "application/vnd.android.package-archive");
			} catch (Exception e) {
			}
			// mcontext must be an Activity here, since it is cast and finished right after the
			// installer starts.
			mcontext.startActivity(intent);
			((Activity) mcontext).finish();
		}
	}

	@Override
	public void httpClientError(int resultCode, String dec) {
		// Code 11 is what the request thread reports for any exception other than a cancel. It
		// becomes message -2 for the UI.
		if (resultCode == 11) {
			inintHandlerMessage(-2);
		} else {
			super.httpClientError(resultCode, dec);
		}
	}

	@Override
	protected void closeProgress() {
		super.closeProgress();
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return UpdateBean.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			System.out.println("更新" + "----" + MyApp.getInstance().getmServerAddress() + "/Update");
			return MyApp.getInstance().getmServerAddress() + "/Update";
		} else {
			return super.getDefaultUrl(url);
		}
	}
}
