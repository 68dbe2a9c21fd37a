/*
 * A two-level bitmap cache reached through one shared instance: an in-memory LRU bounded by total
 * byte size, backed by a disk cache under external storage when that storage is mounted. Writes go
 * to both levels. Reads try memory first and fall back to disk on a miss. Keys may be any object,
 * and the disk level uses their toString form.
 */
package com.eldero.stzx.utils.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;

public class ImageCache {
	protected static final String TAG = "IMAGECACHE";
	private LruCache<Object, Bitmap> lrucache;
	private DiskLruCache diskLruCache;  
	/**
	 * The limit is in bytes because sizeOf returns each bitmap's byte size: 5 * 1024 * 1024 =
	 * 5,242,880.
	 */
	private static final int MAXSIZE = 5 * 1024 * 1024;
	// 最大缓存20MB
	private static final int DIS_CACHE_SIZE = 20 * 1024 * 1024;
	/**
	 * Created eagerly when the class loads, so the constructor and the storage check run once.
	 */
	private static ImageCache cache = new ImageCache();

	public static ImageCache getInstance() {
		return cache;
	}

	private ImageCache() {
		lrucache = new LruCache<Object, Bitmap>(MAXSIZE) {
			@Override
			protected int sizeOf(Object key, Bitmap value) {
				return getSize(value);
			}

			@Override
			protected void entryRemoved(boolean evicted, Object key,
					Bitmap oldValue, Bitmap newValue) {
				if(evicted){
					Log.i(TAG, "remove:"+key.toString());
				}
				super.entryRemoved(evicted, key, oldValue, newValue);
			}

		};
		// The disk level exists only if external storage is mounted. Otherwise diskLruCache stays
		// null, and put, get and clear each skip it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File cacheDir = Environment.getExternalStorageDirectory();
			String path = cacheDir.getAbsolutePath()
					+ ConstantValue.IMAGE_PATH;
			diskLruCache = DiskLruCache.openCache(AppConfig.MAIN, new File(
					path), DIS_CACHE_SIZE);
		}
	}

	private int getSize(Bitmap value) {
		// API 12 and above report the byte count directly. Older versions compute rows times row
		// stride, for example 100 rows of 400 bytes gives 40,000.
		if (Build.VERSION.SDK_INT >= 12) {
			return value.getByteCount();
		} else {
			return value.getRowBytes() * value.getHeight();
		}
	}
	public void put(Object key, Bitmap value) {
		// A null key, or one equal to the empty string, is ignored: put stores nothing and get
		// returns null.
		if (key != null && !"".equals(key)) {
			lrucache.put(key, value);
			if(diskLruCache != null){
				diskLruCache.put(key.toString(), value);
			}
		}
	}

	public Bitmap get(Object key) {
		Bitmap b = null;
		if (key != null && !"".equals(key)) {
			b = lrucache.get(key);
			if((b == null) && diskLruCache != null){
				b = diskLruCache.get(key.toString());
			}
		}
		return b;
	}

	public void clear() {
		lrucache.evictAll();
		if(diskLruCache != null){
			diskLruCache.clearCache();
		}
	}
}
