/*
 * Bitmap helpers: one draws a rounded-corner copy of an image, the other writes a bitmap into a
 * directory that FileUtil creates on demand.
 */
package com.eldero.stzx.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

	/**
	 * 把图片裁成圆角，pixels 为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// The result is a new ARGB_8888 bitmap of the same size, and the input bitmap is not
		// changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is drawn first as a mask, and SRC_IN then keeps image pixels only
		// where that mask is opaque, so the corners end up transparent.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 保存图片到 dirPath/fileName（目录不存在则创建）。文件已存在时：isDelete 为 true 先删掉再写，
	 * 否则保留原文件不写。后缀为 .png 存 PNG，其余存 JPEG。
	 */
	public static void saveBitmap(String dirPath, String fileName, Bitmap bitmap, boolean isDelete) {
		File dir = FileUtil.createIfNoExists(dirPath);
		File file = new File(dir, fileName);
		if (file.exists()) {
			if (!isDelete) {
				return;
			}
			file.delete();
		}
		// The format depends only on the suffix, ignoring case, so "A.PNG" is saved as PNG while
		// "a.jpg" or a name with no suffix is saved as JPEG.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(format, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// A write failure is only printed, and the method returns normally.
			e.printStackTrace();
		}
	}
}
