/*
 * Runs a subclass's doInBackground on a shared thread pool and hands the result to onPostExecute
 * through one lazily made main-looper Handler.
 */
package com.eldero.stzx.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务基类，用法同 android.os.AsyncTask：execute 把 doInBackground 放到后台线程执行，
 * 结果交给主线程 (main looper) 上的 onPostExecute。
 * 每个任务各占一个线程，不排队，所以一个长时间不返回的任务不会挡住其他任务。
 */
public abstract class GoogleAsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static Handler mainHandler;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final GoogleAsyncTask<Params, Progress, Result> execute(final Params... params) {
		// The handler is fetched on the calling thread before the work starts, and its creation is
		// synchronized, so two first calls cannot make two handlers.
		final Handler handler = getMainHandler();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, the worker runnable ends here and onPostExecute is
				// never posted for that task.
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}

	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
