/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: loading images into
 * ImageViews. Own code, written from the app's calls, handing on to universal-image-loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * display takes a URL or a local file path. The caches are universal-image-loader's, shared with the
 * rest of the app.
 */
public class BitmapUtils {

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
	}

	public void configDefaultLoadFailedImage(int resId) {
		this.loadFailedImage = resId;
	}

	public void display(ImageView imageView, String uri) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(bitmapConfig);
		if (loadFailedImage != 0) {
			options.showImageOnFail(loadFailedImage);
		}
		// A local path becomes a file URI, the form universal-image-loader reads files by.
		String u = uri != null && uri.startsWith("/") ? "file://" + uri : uri;
		ImageLoader.getInstance().displayImage(u, imageView, options.build());
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}
}
