/*
 * Plays a video in a VideoView with a MediaController and reports the time watched. onCreate reads
 * the ids from the Intent and starts playback. onPause stores the position, and onResume seeks
 * back to it. Completion and leaving the screen both go through recordStudyTime, whose isRecorded
 * flag lets only the first of them submit. The StudyAsyncTask reports to onFinsh, which posts a
 * refresh event on EventBus.
 */
package com.eldero.stzx.ui.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.test.TestActivity;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;

import de.greenrobot.event.EventBus;

/**
 * 类名： VideoPlayActivity 功能：播放课时视频
 * <p>
 * extras：videoType(1 在线 2 本地)、onlinePlayUrl(地址或本地路径)；课时视频另有 courseName、leid、
 * coid、mcid、lessonCount、type、lessonName、courseType。课时视频播放完毕或退出时提交一次学习时长
 * (saveElearningRecord，单位秒)；courseType 为 "2" 的课程(有课前测试的课程)播放完毕后询问是否进行课后测试。
 */
public class VideoPlayActivity extends BaseActivity implements AsyncTaskListener {

	private VideoView video_play_view = null;
	private ProgressBar video_play_loading = null;
	private TextView video_play_title = null;
	private String coid, mcid, leid, courseType = null;
	// 暂停时的播放位置(毫秒)
	private int playPosition = 0;
	// 学习时长是否已提交
	private boolean isRecorded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_play_layout);
		video_play_view = (VideoView) findViewById(R.id.video_play_view);
		video_play_loading = (ProgressBar) findViewById(R.id.video_play_loading);
		video_play_title = (TextView) findViewById(R.id.video_play_title);

		Intent intent = getIntent();
		coid = intent.getStringExtra("coid");
		mcid = intent.getStringExtra("mcid");
		leid = intent.getStringExtra("leid");
		courseType = intent.getStringExtra("courseType");
		video_play_title.setText(intent.getStringExtra("lessonName"));

		video_play_view.setMediaController(new MediaController(this));
		video_play_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				video_play_loading.setVisibility(View.GONE);
			}
		});
		video_play_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Submits the full duration in milliseconds as studied time; isRecorded then makes
				// the later onPause submit nothing.
				recordStudyTime(video_play_view.getDuration());
				offerAfterTest();
			}
		});
		video_play_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Shows the error toast and closes the screen. Returning true marks the error
				// handled, so VideoView shows no error dialog of its own.
				ToastUtil.showMyToast(getString(R.string.video_play_error), getApplicationContext());
				finish();
				return true;
			}
		});

		String url = intent.getStringExtra("onlinePlayUrl");
		// videoType 2 means a local file path. Any other value, including a missing extra (default
		// 1), is parsed as a URI.
		if (intent.getIntExtra("videoType", 1) == 2) {
			video_play_view.setVideoPath(url);
		} else {
			video_play_view.setVideoURI(Uri.parse(url));
		}
		// Calling start before preparation is allowed; VideoView begins playing once prepared, and
		// the loading bar hides in onPrepared.
		video_play_view.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// playPosition is 0 on the first resume, so playback is not restarted. After a pause at
		// 95000 ms it seeks back to 95 s and plays.
		if (playPosition > 0) {
			video_play_view.seekTo(playPosition);
			video_play_view.start();
		}
	}

	@Override
	protected void onPause() {
		// Read before pausing. When the activity is finishing, this position becomes the studied
		// time.
		playPosition = video_play_view.getCurrentPosition();
		video_play_view.pause();
		// 退出播放时提交已看到的位置
		if (isFinishing()) {
			recordStudyTime(playPosition);
		}
		super.onPause();
	}

	/**
	 * 提交课时学习时长(秒)，每次播放只提交一次；不是课时视频(没有 leid)时不提交
	 */
	private void recordStudyTime(int millis) {
		// At most one submission per activity instance, and none for a video opened without a
		// leid.
		if (isRecorded || TextUtils.isEmpty(leid)) {
			return;
		}
		// Set before the request, so a failed request is not sent again.
		isRecorded = true;
		// Integer division truncates: 95800 ms is sent as "95".
		new StudyAsyncTask(getApplicationContext(), this, Operation.saveElearningRecord)
				.execute(ParamsTools.getVideoStudyParam(coid, mcid, leid, String.valueOf(millis / 1000)));
	}

	/**
	 * 课时视频播放完毕：有课前测试的课程询问是否进行课后测试
	 */
	private void offerAfterTest() {
		// Only courseType "2" with a leid gets the dialog; a null courseType simply fails the
		// equals check.
		if (!"2".equals(courseType) || TextUtils.isEmpty(leid)) {
			return;
		}
		final AlertButtonDialog dialog = new AlertButtonDialog(this, getString(R.string.video_play_test_title),
				getString(R.string.video_play_test_text), false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				Intent intent = getIntent();
				Intent i = new Intent(VideoPlayActivity.this, TestActivity.class);
				i.putExtra("courseName", intent.getStringExtra("courseName"));
				i.putExtra("leid", leid);
				// lessonCount is passed on from this screen's Intent, with 100 when the extra is
				// missing.
				i.putExtra("lessonCount", intent.getIntExtra("lessonCount", 100));
				i.putExtra("type", "2");
				i.putExtra("lessonName", intent.getStringExtra("lessonName"));
				startActivity(i);
				// After completion isRecorded is already true, so the onPause this finish triggers
				// submits nothing.
				finish();
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onFinsh(BaseDTO dto, Operation operation) {
		// 学习时长已记录，学习页刷新学习统计
		EventBus.getDefault().post(new EventRefreshDataEvent(true));
	}

	/**
	 * A failed submission is ignored, and isRecorded stays true.
	 */
	@Override
	public void onError(BaseDTO dto, Operation operation) {
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the player, and the toast is cancelled so it does not stay up
		// after the screen closes.
		video_play_view.stopPlayback();
		ToastUtil.cancelMyToast();
		super.onDestroy();
	}
}
