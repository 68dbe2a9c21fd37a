/*
 * Stand-in for Vitamio's MediaPlayer (a renderer: no registry serves Vitamio). Own code, written
 * from the app's calls (CourseDetailActivity): the listener types and info codes, over the
 * platform's android.media.MediaPlayer, which plays the stream in widget.VideoView.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
	/** extra = the download rate in kb/s. The platform player does not report it. */
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final android.media.MediaPlayer player;

	/** Wraps the platform player that plays the stream. */
	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}
}
