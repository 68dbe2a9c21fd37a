/*
 * Stand-in for Vitamio's MediaController (a renderer's controls: no registry serves Vitamio). Own
 * code: a plain play/pause button for whatever MediaPlayerControl it is given
 * (VideoView.setMediaController gives it the video view).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {

	/** What the controls drive; CourseDetailActivity implements it too. */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		int getBufferPercentage();
	}

	private final Button playPause;
	private MediaPlayerControl player;

	public MediaController(Context context) {
		super(context);
		playPause = new Button(context);
		playPause.setText("\u25B6");
		playPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				playPause.setText(player.isPlaying() ? "\u275A\u275A" : "\u25B6");
			}
		});
		addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}
}
