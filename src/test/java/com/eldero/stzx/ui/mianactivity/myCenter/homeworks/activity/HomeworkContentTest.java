/*
 * Walks the parent lima through 学习情况 to his child's homework 背诵《静夜思》 and on to its 作业内容 screen, a
 * path both tests share through open. One test waits for the picture and the attachment's name,
 * downloads it, accepts the offer to open it, and checks that the last intent sent out of the app
 * views a path ending in the file's name. The other starts the download, cancels the progress
 * dialog and leaves the screen, then checks that no dialog titled 打开 shows within 5 s.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.HomeWorkRecordDetailActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 作业内容: a parent opens his child's homework, sees its picture and downloads and opens its attachment. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkContentTest {

	/**
	 * Each step waits for its text or screen before the next click, since a click by text can only
	 * hit what is already shown.
	 */
	private HomeworkContent open(Host host) {
		StudyRecordActivity record = MyCentre.open(host, "lima", "学习情况", StudyRecordActivity.class, "古诗两首");
		record.findViewById(R.id.studyRecord_task_btn).performClick();
		MyCentre.see(host, "背诵《静夜思》");
		assertTrue(host.click("背诵《静夜思》"));
		assertNotNull(host.screen(), host.waitFor(HomeWorkRecordDetailActivity.class, 5000));
		// The date showing means the record detail has loaded, so 作业详情 can be clicked.
		MyCentre.see(host, "2024-10-10 08:00:00");
		assertTrue(host.click("作业详情"));
		HomeworkContent content = host.waitFor(HomeworkContent.class, 5000);
		assertNotNull(host.screen(), content);
		return content;
	}

	@Test
	public void aParentOpensTheHomeworksAttachment() {
		Host host = new Host();
		HomeworkContent content = open(host);
		ImageView picture = content.findViewById(R.id.homework_content_img);
		// The picture loads asynchronously, so the test polls for a drawable instead of checking
		// it once.
		assertTrue(host.screen(), host.runUntil(5000, () -> picture.getDrawable() != null));
		MyCentre.see(host, "默写纸.doc");

		assertTrue(host.click("下载附件"));
		assertTrue(host.clickDialog("下载"));
		assertTrue(host.screen(), host.runUntil(8000, () -> host.screen().contains("附件下载完成，是否打开附件?")));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		// The last intent in host.outside is taken as the one the positive button just sent.
		Intent open = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().toString(), open.getData().getPath().endsWith("默写纸.doc"));
	}

	@Test
	public void leavingWhileTheAttachmentDownloadsAsksNothingAfterwards() {
		Host host = new Host();
		HomeworkContent content = open(host);
		MyCentre.see(host, "默写纸.doc");
		assertTrue(host.click("下载附件"));
		// 下载 pressed, then back on the progress dialog and on the screen before the download ends
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A single main-looper task, instead of host.step, lets the download start without running
		// on to its end, so the dialog can be cancelled and the screen left while it is still
		// under way.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ShadowDialog.getLatestDialog().cancel();
		content.findViewById(R.id.top_back).performClick();
		// on a phone the closed screen has no window left for a dialog
		assertFalse(host.runUntil(5000, () -> "打开".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()))));
	}
}
