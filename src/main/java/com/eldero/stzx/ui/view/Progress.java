package com.eldero.stzx.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.eldero.stzx.handle.Handle;

/**
 * Progress dialog of a network Handle. Backing out of it cancels the Handle's request, unless the
 * dialog was locked because the reply is already being handled. Both setIslock and progressCancel
 * are called from the network thread.
 */
public class Progress extends ProgressDialog {

	private Handle mHandle;
	private volatile boolean islock = false;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public Progress(Context context, Handle handle) {
		super(context);
		this.mHandle = handle;
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!islock && mHandle != null) {
					mHandle.cancel();
				}
			}
		});
	}

	/**
	 * 锁定后不能再取消请求
	 */
	public void setIslock(boolean islock) {
		this.islock = islock;
	}

	@Override
	public void cancel() {
		// A locked dialog ignores the back key.
		if (!islock) {
			super.cancel();
		}
	}

	/**
	 * 关闭进度框, on the main thread whatever thread calls it.
	 */
	public void progressCancel() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (isShowing()) {
						dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
