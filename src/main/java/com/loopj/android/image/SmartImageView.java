package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.loopj.android.image.widget.DownloadInfo;
import com.loopj.android.image.widget.DownloadManageAys;

/**
 * ImageView that shows a network image. The image is fetched once into the SD card folder of
 * DownloadInfo and shown from there by DownloadManageAys, which also reports the local file back
 * through setImgCachePath. A null or empty url loads nothing.
 */
public class SmartImageView extends ImageView {

	/** Local file of the image last shown, set by DownloadManageAys. */
	private String imgCachePath;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImgCachePath(String imgCachePath) {
		this.imgCachePath = imgCachePath;
	}

	/**
	 * 显示网络图片, decoded at DownloadInfo's default size.
	 */
	public void setImageUrl(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		DownloadManageAys.getInstance().startDownload(new DownloadInfo(url, this));
	}

	/**
	 * 显示网络图片, decoded to fit width x height.
	 */
	public void setImageUrl(String url, int width, int height) {
		if (url == null || url.length() == 0) {
			return;
		}
		DownloadInfo info = new DownloadInfo(url, this);
		info.setBitmapWH(width, height);
		info.setSize(true);
		DownloadManageAys.getInstance().startDownload(info);
	}

	/**
	 * 显示网络图片; the default image shows until it arrives, and stays when there is none.
	 */
	public void setImageUrlByLoad(String url, int defaultResId) {
		setImageResource(defaultResId);
		setImageUrl(url);
	}

	/**
	 * 显示网络图片; the loading image shows while it is fetched.
	 */
	public void setImageUrlByLoading(String url, int loadingResId) {
		setImageResource(loadingResId);
		setImageUrl(url);
	}
}
