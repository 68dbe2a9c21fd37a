/*
 * Minimal task runner: each execute call starts a new thread, and completion comes back through
 * one Handler per task instance.
 */
package com.eldero.stzx.ui.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 类名： MyAsyncTask 功能：简单的后台任务
 * <p>
 * execute() 在调用线程执行 onPreExecute，在新线程执行 doInBackground，完成后通过主线程的
 * Handler 执行 onPostExecute。removeMessage() 移除尚未处理的完成消息。
 */
public abstract class MyAsyncTask {

	private static final int MSG_POST_EXECUTE = 1;

	/**
	 * Bound to the main looper, so onPostExecute runs on the main thread whichever thread created
	 * the task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_POST_EXECUTE) {
				onPostExecute();
			}
		}
	};

	public abstract void onPreExecute();

	public abstract void doInBackground();

	public abstract void onPostExecute();

	public void execute() {
		onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackground();
				// Sent only after doInBackground returns. If that method throws, the thread ends
				// and onPostExecute never runs.
				handler.sendEmptyMessage(MSG_POST_EXECUTE);
			}
		}).start();
	}

	/**
	 * Drops only a completion not yet handled; a background thread already running keeps going.
	 */
	public void removeMessage() {
		handler.removeMessages(MSG_POST_EXECUTE);
	}
}
