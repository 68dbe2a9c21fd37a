package com.eldero.stzx.http;

/**
 * 应用级图片缓存对象，由 MyApp.getImageCache 按需创建并持有。
 * 实际的内存/磁盘图片缓存在 com.eldero.stzx.utils.cache.ImageCache。
 */
public class ImageCache {

	public ImageCache() {
	}
}
