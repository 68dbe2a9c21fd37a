/*
 * Stand-in for Vitamio's ThumbnailUtils (no registry serves Vitamio). Own code, handing on to the
 * platform's android.media.ThumbnailUtils.
 */
package io.vov.vitamio;

import android.graphics.Bitmap;

public class ThumbnailUtils {

	/** @param options 2 recycles source */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height, options);
	}
}
