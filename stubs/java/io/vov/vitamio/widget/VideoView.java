/*
 * Stand-in for Vitamio's VideoView (a renderer: no registry serves Vitamio). Own code, written from
 * the app's calls (CourseDetailActivity): a frame around the platform's android.widget.VideoView,
 * which plays the stream, with Vitamio's long positions and listener types.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	private final android.widget.VideoView video;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private int bufferPercentage;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		video = new android.widget.VideoView(context);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		video.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						bufferPercentage = percent;
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(new MediaPlayer(mp), percent);
						}
					}
				});
			}
		});
	}

	public void setVideoPath(String path) {
		video.setVideoPath(path);
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
		// The what and extra values handed on are the platform player's codes, unchanged; none
		// come from Vitamio's own player.
		video.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onInfo(new MediaPlayer(mp), what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		this.bufferingListener = listener;
	}

	/** Shows the controller's button over the video and lets it drive this view. */
	public void setMediaController(MediaController controller) {
		controller.setMediaPlayer(this);
		addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	@Override
	public void start() {
		video.start();
	}

	@Override
	public void pause() {
		video.pause();
	}

	@Override
	public boolean isPlaying() {
		return video.isPlaying();
	}

	@Override
	public long getDuration() {
		return video.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return video.getCurrentPosition();
	}

	@Override
	public void seekTo(long pos) {
		// The position is cast to int for the platform view, so one past Integer.MAX_VALUE
		// milliseconds wraps; Vitamio's view takes the long as is.
		video.seekTo((int) pos);
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}
}
