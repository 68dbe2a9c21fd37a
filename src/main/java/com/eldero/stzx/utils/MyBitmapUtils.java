package com.eldero.stzx.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MyBitmapUtils {

	/**
	 * Universal-Image-Loader 显示选项：加载中、地址为空、加载失败都显示 defaultRes，
	 * 缓存到内存和磁盘，RGB_565 省内存
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
