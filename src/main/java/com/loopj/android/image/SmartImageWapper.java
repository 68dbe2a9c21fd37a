/*
 * Abstract SmartImage with width and height starting at -1, plus a cached-bitmap getter.
 */
package com.loopj.android.image;

import android.graphics.Bitmap;

/**
 * 图片缓存包装类
 */
public abstract class SmartImageWapper implements SmartImage {

	protected int img_wide = -1;
	protected int img_height = -1;
	
	public abstract Bitmap getCacheBitmap();
	
}
