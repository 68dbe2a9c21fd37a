/*
 * Grabs one frame of a video with MediaMetadataRetriever and scales it to a thumbnail. The
 * retriever is released on success and failure alike, and null is returned when no frame is
 * obtained.
 */
package com.eldero.stzx.ui.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.util.HashMap;

/**
 * 类名： VideoHelper 功能：视频缩略图
 */
public class VideoHelper {

	/**
	 * 取视频(网络地址或本地路径)的一帧，缩放为 width x height；取不到时返回 null
	 */
	public static Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			// A failed setDataSource or frame grab leaves bitmap null.
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame unless that frame itself is returned,
		// so only the thumbnail stays in memory.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
