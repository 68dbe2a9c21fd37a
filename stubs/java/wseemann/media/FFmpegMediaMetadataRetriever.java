/*
 * Stand-in for FFmpegMediaMetadataRetriever (wseemann.media; native code that no registry serves).
 * Own code, written from VideoUtils' calls, handing on to the platform's
 * android.media.MediaMetadataRetriever.
 */
package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class FFmpegMediaMetadataRetriever {

	public static final int OPTION_CLOSEST_SYNC = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;

	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	/** A local path, or an http(s) URL. */
	public void setDataSource(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			retriever.setDataSource(path, new HashMap<String, String>());
		} else {
			retriever.setDataSource(path);
		}
	}

	public Bitmap getFrameAtTime() {
		return retriever.getFrameAtTime();
	}

	/** @param timeUs position in microseconds */
	public Bitmap getFrameAtTime(long timeUs, int option) {
		return retriever.getFrameAtTime(timeUs, option);
	}

	public void release() {
		try {
			retriever.release();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
