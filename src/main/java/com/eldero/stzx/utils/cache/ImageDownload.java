/*
 * Downloads one image over HTTP in the background step, optionally stores it in ImageCache, then
 * passes the bitmap and key to the listener in onPostExecute. Parameters are, in order, the URL,
 * an optional key that defaults to the URL, and an optional cache mode.
 */
package com.eldero.stzx.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eldero.stzx.asynctask.GoogleAsyncTask;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载一张图片。execute(地址, key, 缓存方式)：缓存方式为 "LRU" 时图片以 key 存入
 * ImageCache（内存 + 磁盘）；完成后在主线程回调 imageLoaded(图片, key)，下载失败时图片为 null。
 */
public class ImageDownload extends GoogleAsyncTask<String, Void, Bitmap> {
	private static final String TAG = "ImageDownload";
	private static final int TIMEOUT = 20 * 1000;

	private final ImageCallbackListener listener;
	/**
	 * key is set in doInBackground and read in onPostExecute, which runs after it.
	 */
	private String key;

	public ImageDownload(ImageCallbackListener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		key = params.length > 1 ? params[1] : url;
		String cacheMode = params.length > 2 ? params[2] : null;
		Bitmap bitmap = download(url);
		// Only a successful download is cached, and only when the mode is exactly "LRU"; any other
		// mode, or no third parameter, skips caching.
		if (bitmap != null && "LRU".equals(cacheMode)) {
			ImageCache.getInstance().put(key, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (listener != null) {
			listener.imageLoaded(bitmap, key);
		}
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any code other than 200, including redirects, returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the data is not a decodable image, and the listener
			// receives that as a failed load.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Log.e(TAG, "download " + url, e);
			return null;
		} finally {
			// The connection is disconnected on every path, including the early return and
			// exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
