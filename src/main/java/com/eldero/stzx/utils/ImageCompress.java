package com.eldero.stzx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldero.stzx.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发送前压缩图片：长边缩到 MAX_SIDE 以内，按 JPEG 质量 QUALITY 另存到聊天图片目录
 * （MyApp.RECORD_ROOT_IMAGE），返回新文件路径；原图读不出或写不了时返回原路径。
 */
public class ImageCompress {

	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	public static String imageCompress(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return path;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File dir = FileUtil.createIfNoExists(MyApp.RECORD_ROOT_IMAGE);
		File out = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}
}
