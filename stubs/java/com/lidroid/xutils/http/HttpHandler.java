/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one running download,
 * made by HttpUtils.download. Own code, written from the app's calls, handing on to httpclient 4.5.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads url to target on a worker thread of HttpUtils and reports to its RequestCallBack on the
 * main thread. The state is set before each callback is posted, so a callback that reads getState()
 * sees the state it reports.
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

	private final CloseableHttpClient client;
	private final String url;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;
	private volatile HttpGet request;

	public HttpHandler(CloseableHttpClient client, String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<T> callBack) {
		this.client = client;
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/**
	 * Stops the download (or keeps a queued one from starting); onCancelled follows once the
	 * worker has let go of the connection. What was written so far stays, so a later download
	 * with autoResume goes on from there.
	 */
	public void cancel() {
		if (state == State.SUCCESS || state == State.FAILURE || cancelled) {
			return;
		}
		cancelled = true;
		state = State.CANCELLED;
		HttpGet r = request;
		if (r != null) {
			r.abort();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			post(new Runnable() {
				public void run() {
					callBack.onCancelled();
				}
			});
			return;
		}
		state = State.STARTED;
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		File file = new File(target);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			HttpGet get = new HttpGet(url);
			long existing = 0;
			if (autoResume && file.isFile() && file.length() > 0) {
				existing = file.length();
				get.setHeader("Range", "bytes=" + existing + "-");
			}
			request = get;
			if (cancelled) {
				throw new HttpException("cancelled");
			}
			CloseableHttpResponse response = client.execute(get);
			try {
				int code = response.getStatusLine().getStatusCode();
				if (code >= 300) {
					throw new HttpException(code + " " + response.getStatusLine().getReasonPhrase());
				}
				// 206: the server sent the rest of the file; otherwise it sent all of it again.
				boolean append = code == 206;
				if (!append) {
					existing = 0;
				}
				HttpEntity entity = response.getEntity();
				final long total = entity.getContentLength() < 0 ? -1 : existing + entity.getContentLength();
				long current = existing;
				state = State.LOADING;
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buf = new byte[8192];
					long last = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - last >= 200) {
							last = now;
							postLoading(total, current);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				postLoading(total, current);
				File result = file;
				if (autoRename) {
					Header disposition = response.getFirstHeader("Content-Disposition");
					Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition.getValue());
					if (m != null && m.find()) {
						File renamed = new File(file.getParentFile(), new File(m.group(1)).getName());
						if (!renamed.exists() && file.renameTo(renamed)) {
							result = renamed;
						}
					}
				}
				if (cancelled) {
					throw new HttpException("cancelled");
				}
				state = State.SUCCESS;
				@SuppressWarnings("unchecked")
				final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
				post(new Runnable() {
					public void run() {
						callBack.onSuccess(info);
					}
				});
			} finally {
				response.close();
			}
		} catch (Exception e) {
			if (cancelled) {
				post(new Runnable() {
					public void run() {
						callBack.onCancelled();
					}
				});
			} else {
				state = State.FAILURE;
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				post(new Runnable() {
					public void run() {
						callBack.onFailure(error, error.getMessage());
					}
				});
			}
		}
	}

	private void postLoading(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void post(Runnable r) {
		if (callBack != null) {
			main.post(r);
		}
	}
}
