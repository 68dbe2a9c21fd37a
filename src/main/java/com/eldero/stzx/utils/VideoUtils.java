/*
 * Builds a thumbnail for a video path or URL with FFmpegMediaMetadataRetriever, returning null
 * when no frame can be read.
 */
package com.eldero.stzx.utils;

import android.graphics.Bitmap;

import io.vov.vitamio.ThumbnailUtils;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoUtils {
	public static Bitmap getVideoThumbnail(String url) {
		Bitmap bp=null;
		FFmpegMediaMetadataRetriever fmmr = new FFmpegMediaMetadataRetriever();
		try {
			fmmr.setDataSource(url);
			bp=fmmr.getFrameAtTime();
			if(bp!=null){
			// Time is in microseconds, so this asks for the sync frame closest to four seconds and
			// keeps the first frame if that request fails.
			Bitmap temp=fmmr.getFrameAtTime(4000000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if(temp!=null){
				bp=temp;
			}
			 
			// Only wider frames are reduced to 640 by 480; narrower ones are returned at full
			// size.
			if(bp.getWidth()>640){
				// 2: recycle the input bitmap
				bp = ThumbnailUtils.extractThumbnail(bp, 640, 480, 2);
			}
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} finally {
			// Released on every path, including after an IllegalArgumentException from a bad
			// source.
			fmmr.release();

		}
		return bp;
	}
}
