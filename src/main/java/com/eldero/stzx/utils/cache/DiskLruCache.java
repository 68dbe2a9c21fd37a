/*
 * A disk cache for images. Keys are hashed to file names, files are tracked in an access-ordered
 * map together with a running byte total, and each put writes a PNG and then evicts from the least
 * recently used end until the total fits the limit. The constructor seeds the map from existing
 * prefixed files, oldest modification time first, and get updates a file's modification time, so
 * recency order survives reopening the cache. All public operations are synchronized on the
 * instance.
 */
package com.eldero.stzx.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片磁盘缓存：每张图一个文件（文件名为 key 的 MD5），总大小超过上限时删除最久未用的文件。
 */
public class DiskLruCache {
	private static final String TAG = "DiskLruCache";
	private static final String FILE_PREFIX = "cache_";

	private final File mCacheDir;
	/**
	 * This limit is checked only after each put, so a single file larger than the limit is evicted
	 * right after it is written.
	 */
	private final long maxCacheByteSize;
	private long cacheByteSize = 0;
	/** 文件名 → 文件，按访问顺序排列，最前面的最久未用 */
	private final Map<String, File> mLinkedHashMap = new LinkedHashMap<String, File>(32, 0.75f, true);

	/**
	 * 打开（必要时创建）缓存目录；目录不能写时返回 null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// A failed mkdirs is not checked directly; this test catches it and returns null.
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		return null;
	}

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
		// 已有的缓存文件按修改时间从旧到新登记
		File[] files = cacheDir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					return Long.compare(f1.lastModified(), f2.lastModified());
				}
			});
			for (File file : files) {
				// Only files with the prefix are counted, so other files in the directory are
				// never sized or deleted.
				if (file.getName().startsWith(FILE_PREFIX)) {
					mLinkedHashMap.put(file.getName(), file);
					cacheByteSize += file.length();
				}
			}
		}
	}

	public synchronized void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		String name = fileName(key);
		File file = new File(mCacheDir, name);
		// The old entry is removed and its size subtracted before the file is overwritten;
		// otherwise the total would count both the old and the new length.
		File old = mLinkedHashMap.remove(name);
		if (old != null) {
			cacheByteSize -= old.length();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "put " + key, e);
			// A failed write deletes the partial file and leaves the entry removed, so later
			// lookups for this key miss.
			file.delete();
			return;
		}
		mLinkedHashMap.put(name, file);
		cacheByteSize += file.length();
		flushCache();
	}

	/**
	 * 取缓存的图片，没有返回 null
	 */
	public synchronized Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		// Lookups go only through the map, so files added to the directory after opening are not
		// found. A tracked file that has vanished from disk returns null but stays in the map.
		File file = mLinkedHashMap.get(fileName(key));
		if (file == null || !file.exists()) {
			return null;
		}
		// Updating the modification time keeps this entry's recency in place when the constructor
		// reorders files on the next open.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public synchronized void clearCache() {
		// Only tracked files are deleted; untracked files in the directory are left alone.
		for (File file : mLinkedHashMap.values()) {
			file.delete();
		}
		mLinkedHashMap.clear();
		cacheByteSize = 0;
	}

	/** 超过上限时从最久未用的开始删 */
	private void flushCache() {
		Iterator<Map.Entry<String, File>> it = mLinkedHashMap.entrySet().iterator();
		// Example: a limit of 100 KB with entries of 40, 30 and 50 KB, oldest first, totals 120
		// KB; the loop deletes the 40 KB file and stops at 80 KB.
		while (cacheByteSize > maxCacheByteSize && it.hasNext()) {
			File file = it.next().getValue();
			cacheByteSize -= file.length();
			file.delete();
			it.remove();
		}
	}

	private static String fileName(String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(FILE_PREFIX);
			for (byte b : digest) {
				// Each digest byte becomes two lowercase hex digits, so a name is the prefix
				// followed by 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Checked failures are rethrown as unchecked exceptions, so callers need no try block.
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
