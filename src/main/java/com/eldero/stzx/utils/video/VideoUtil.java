/*
 * Sets up a Vitamio VideoView for a course video and starts playback in the constructor.
 * CourseDetailActivity receives the info and buffering callbacks, and its start and pause are
 * called together with the video's. A static helper builds video thumbnails.
 */
package com.eldero.stzx.utils.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.eldero.stzx.ui.mianactivity.myCenter.courses.CourseDetailActivity;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 课程视频播放：给 VideoView 设好视频、控制条和缓冲/信息监听（由课程详情页处理），然后开始播放。
 * 控制条的播放/暂停同时驱动视频和课程详情页的学习计时（它的 start/pause）。
 * 另提供视频缩略图。
 */
public class VideoUtil {

	private final VideoView videoView;
	private final CourseDetailActivity activity;

	public VideoUtil(VideoView videoView, String path, CourseDetailActivity activity) {
		this.videoView = videoView;
		this.activity = activity;
		videoView.setVideoPath(path);
		// The listeners and controller are attached before start, so the first callbacks already
		// reach the activity.
		videoView.setOnInfoListener(activity);
		videoView.setOnBufferingUpdateListener(activity);
		MediaController controller = new MediaController(activity);
		videoView.setMediaController(controller);
		// The controller is pointed at PlayerControl rather than the VideoView, so play and pause
		// from the bar also reach the activity.
		controller.setMediaPlayer(new PlayerControl());
		videoView.requestFocus();
		videoView.start();
		// This matches the video's automatic start, so timing begins together with playback.
		activity.start();
	}

	/**
	 * 视频缩略图：取视频的一帧（kind 为 MediaStore 的缩略图种类，1 为 MINI_KIND），
	 * 再按 width x height 居中裁剪；宽或高不大于 0 时不裁剪。取不到帧时返回 null。
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// OPTIONS_RECYCLE_INPUT recycles the full frame after cropping, so only the returned
		// bitmap is usable; for example, a 512x384 frame asked for 96x96 is scaled, then
		// centre-cropped.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** 控制条操作先作用于视频，再通知课程详情页计时 */
	private class PlayerControl implements MediaController.MediaPlayerControl {
		@Override
		public void start() {
			videoView.start();
			activity.start();
		}

		@Override
		public void pause() {
			videoView.pause();
			activity.pause();
		}

		@Override
		public long getDuration() {
			return videoView.getDuration();
		}

		@Override
		public long getCurrentPosition() {
			return videoView.getCurrentPosition();
		}

		@Override
		public void seekTo(long pos) {
			// Seeking changes only the video; the activity's timing is not told.
			videoView.seekTo(pos);
		}

		@Override
		public boolean isPlaying() {
			return videoView.isPlaying();
		}

		@Override
		public int getBufferPercentage() {
			return videoView.getBufferPercentage();
		}
	}
}
