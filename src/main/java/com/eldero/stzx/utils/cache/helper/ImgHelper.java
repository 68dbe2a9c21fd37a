/*
 * Crops the central square of a bitmap and masks it to its inscribed circle on a transparent
 * background.
 */
package com.eldero.stzx.utils.cache.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImgHelper {

	/**
	 * 圆形头像：取图片中间的正方形，裁成内切圆，圆外透明
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: a 200x100 image gives side 100, left 50 and top 0, so the middle 100x100 square
		// is used.
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The circle is drawn as a mask, and SRC_IN then keeps only the image pixels that fall
		// inside it.
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect(left, top, left + side, top + side);
		Rect dst = new Rect(0, 0, side, side);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
