package com.loopj.android.image.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地图片加载与内存缓存. Decodes the image a DownloadInfo points at, shaped as the info asks
 * (fitted to its size, circle or rounded corners), and keeps each result in memory until
 * clearImage(). The drop-shadow flag is not drawn.
 */
public class ImageLoaderWithCache {

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/**
	 * 返回本地图片的Drawable. Always a BitmapDrawable; its bitmap is null when the file is missing
	 * or cannot be decoded.
	 */
	public static Drawable loadDrable(DownloadInfo info) {
		return new BitmapDrawable(loadBitmapDrawble(info));
	}

	/**
	 * 返回本地图片, or null when the file is missing or cannot be decoded.
	 */
	public static synchronized Bitmap loadBitmapDrawble(DownloadInfo info) {
		String path = info.getLocalpath();
		if (path == null) {
			return null;
		}
		String key = path + "|" + info.isSize() + info.getWide() + "x" + info.getHeight() + "|"
				+ info.isCircle() + info.isRoundImage();
		Bitmap bitmap = cache.get(key);
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		if (!new File(path).exists()) {
			return null;
		}
		bitmap = decode(path, info);
		if (bitmap == null) {
			return null;
		}
		if (info.isCircle()) {
			bitmap = toCircle(bitmap);
		} else if (info.isRoundImage()) {
			bitmap = toRoundCorner(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f);
		}
		cache.put(key, bitmap);
		return bitmap;
	}

	/**
	 * 清空内存缓存
	 */
	public static synchronized void clearImage() {
		cache.clear();
	}

	private static Bitmap decode(String path, DownloadInfo info) {
		if (!info.isSize()) {
			return BitmapFactory.decodeFile(path);
		}
		// Sampled down by powers of two while still at least the wanted size, then scaled to it.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while ((info.getWide() > 0 || info.getHeight() > 0)
				&& opts.outWidth / (sample * 2) >= info.getWide() && opts.outHeight / (sample * 2) >= info.getHeight()) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null || info.getWide() <= 0 || info.getHeight() <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, info.getWide(), info.getHeight(), true);
	}

	private static Bitmap toCircle(Bitmap src) {
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (src.getWidth() - size) / 2;
		int top = (src.getHeight() - size) / 2;
		canvas.drawBitmap(src, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	private static Bitmap toRoundCorner(Bitmap src, float radius) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return out;
	}
}
