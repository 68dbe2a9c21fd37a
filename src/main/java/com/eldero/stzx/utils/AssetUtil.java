/*
 * Copies the bundled city.db from assets into the app's database directory the first time the
 * utility is built, and keeps that directory in filePath. A copy that fails is logged and its
 * partial file is deleted.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把 assets 里的城市库 city.db 复制到应用的数据库目录（只在还没有时复制），
 * filePath 为该目录，调用方以 filePath + "/city.db" 打开。
 */
public class AssetUtil {

	private static final String DB_NAME = "city.db";

	public String filePath;

	public AssetUtil(Context context) {
		// The database file path is resolved first, so that both its directory and the file itself
		// can be checked.
		File dbFile = context.getDatabasePath(DB_NAME);
		File dir = dbFile.getParentFile();
		filePath = dir.getAbsolutePath();
		// An existing file is never overwritten, so an updated asset will not replace a copy that
		// is already there.
		if (!dbFile.exists()) {
			copyAsset(context, DB_NAME, dir, dbFile);
		}
	}

	private void copyAsset(Context context, String name, File dir, File target) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			InputStream in = context.getAssets().open(name);
			try {
				FileOutputStream out = new FileOutputStream(target);
				try {
					// The file is copied in 8 KB chunks until read() returns -1 at the end of the
					// asset.
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("AssetUtil", "copy " + name + " failed", e);
			// The partial file is removed so that the next AssetUtil finds no city.db and tries
			// the copy again.
			target.delete();
		}
	}
}
