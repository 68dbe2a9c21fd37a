/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the callbacks of an
 * asynchronous request (here: downloads). Own code, written from the app's callbacks.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * All callbacks run on the main thread. userTag is whatever the caller attached.
 */
public abstract class RequestCallBack<T> {

	protected Object userTag;

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public void onStart() {
	}

	/**
	 * @param total   bytes in all, or -1 when the server does not say
	 * @param current bytes done so far (for a resumed download, counting what was already there)
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onCancelled() {
	}
}
