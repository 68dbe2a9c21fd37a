/*
 * Records from the microphone while the button is held down. ACTION_DOWN creates a MediaRecorder
 * writing a timestamped AMR file, and ACTION_UP or ACTION_CANCEL stops and releases it through
 * stopRecording. finishRecord then either reports the file or deletes it, and cancelRecord always
 * deletes it. mFileName, startTime and recorder carry one recording from press to release.
 */
package com.eldero.stzx.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.stzx.app.MyApp;

import java.io.File;

/**
 * 按住说话的录音按钮. Pressing starts recording into MyApp.RECORD_ROOT_PATH; releasing stops it
 * and hands the file and its length in seconds to the listener. Sliding off the button before
 * releasing cancels, and recordings under one second are dropped.
 */
public class RecordButton extends Button {

	/**
	 * 录音完成的回调
	 */
	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, int time);
	}

	/**
	 * Recordings shorter than this many milliseconds are deleted instead of reported.
	 */
	private static final int MIN_TIME_MS = 1000;

	private OnFinishedRecordListener finishedListener;
	private MediaRecorder recorder;
	private String mFileName;
	/**
	 * This is taken from elapsedRealtime, so changes to the wall clock do not affect the measured
	 * length.
	 */
	private long startTime;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true at the end keeps the button receiving the rest of the gesture after
		// ACTION_DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setText("松开结束");
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
			setText("按住说话");
			// Event coordinates are relative to the button, so releasing anywhere from 0 to its
			// width and height counts as inside.
			boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
					&& event.getY() <= getHeight();
			if (inside) {
				finishRecord();
			} else {
				cancelRecord();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setText("按住说话");
			cancelRecord();
			break;
		default:
			break;
		}
		return true;
	}

	private void startRecording() {
		File dir = new File(MyApp.RECORD_ROOT_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each press its own file name in the record folder.
		mFileName = MyApp.RECORD_ROOT_PATH + "/" + System.currentTimeMillis() + ".amr";
		startTime = SystemClock.elapsedRealtime();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(mFileName);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// When setup fails, the recorder ends up null, so a later stopRecording returns false
			// and finishRecord shows the too-short toast.
			releaseRecorder();
		}
	}

	/**
	 * Returns true only if a recorder existed and stop() succeeded. In every case the recorder is
	 * released and the field is cleared.
	 */
	private boolean stopRecording() {
		boolean ok = recorder != null;
		try {
			if (recorder != null) {
				recorder.stop();
			}
		} catch (Exception e) {
			// stop() throws when nothing was captured.
			ok = false;
		}
		releaseRecorder();
		return ok;
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	private void finishRecord() {
		boolean ok = stopRecording();
		long intervalTime = SystemClock.elapsedRealtime() - startTime;
		// Example: a 800 ms hold is deleted with a toast. A 2500 ms hold is reported as 2 seconds,
		// because the integer division truncates.
		if (!ok || intervalTime < MIN_TIME_MS) {
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			new File(mFileName).delete();
			return;
		}
		if (finishedListener != null) {
			finishedListener.onFinishedRecord(mFileName, (int) (intervalTime / 1000));
		}
	}

	/**
	 * A recording is discarded here even when it was long enough.
	 */
	private void cancelRecord() {
		stopRecording();
		if (mFileName != null) {
			new File(mFileName).delete();
		}
	}
}
