/*
 * Supplies images for Html.fromHtml text in a TextView without blocking. getDrawable returns an
 * empty URLDrawable at once and starts an ImageTask that downloads the source URL in the
 * background. When the bitmap arrives, onPostExecute scales it to the TextView's content width and
 * puts it inside the placeholder. It then resets the text so the layout uses the new bounds. A
 * failed download leaves the placeholder empty with empty bounds.
 */
package com.eldero.stzx.ui.study.exam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.eldero.stzx.asynctask.GoogleAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Html.fromHtml 的图片获取器：&lt;img src&gt; 先占一个空位，后台下载网络图片，
 * 下好后放进占位并让 TextView 重新排版。图片比 TextView 宽时按宽度等比缩小。
 */
public class URLImageGetter implements Html.ImageGetter {
	/**
	 * Connect and read timeouts in milliseconds, 20 seconds each.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final Context context;
	private final TextView textView;

	public URLImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();
		// One task per image, and each task fills only its own placeholder.
		new ImageTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	/** 图片占位，下载完成前不画任何东西 */
	private static class URLDrawable extends BitmapDrawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// Until the download finishes, drawable is null and nothing is painted.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}

	private class ImageTask extends GoogleAsyncTask<String, Void, Bitmap> {
		private final URLDrawable urlDrawable;

		ImageTask(URLDrawable urlDrawable) {
			this.urlDrawable = urlDrawable;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				// Any status other than 200 yields null, which onPostExecute ignores.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				// decodeStream returns null for data it cannot decode; that is then handled like a
				// failed download.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (IOException e) {
				Log.e("URLImageGetter", "load " + params[0], e);
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Width available for content. It is 0 or less before the TextView has been laid out,
			// and then no scaling happens.
			int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
			if (maxWidth > 0 && width > maxWidth) {
				// Keeps the aspect ratio with integer math, multiplying before dividing: an
				// 800x600 image in a 400 px content width becomes 400x300.
				height = height * maxWidth / width;
				width = maxWidth;
			}
			drawable.setBounds(0, 0, width, height);
			urlDrawable.drawable = drawable;
			// Both drawables need bounds. The placeholder's bounds set the space the text layout
			// reserves, and the inner bounds set what is painted.
			urlDrawable.setBounds(0, 0, width, height);
			// 重新设置文字，让 TextView 按图片的新尺寸排版
			textView.setText(textView.getText());
		}
	}
}
