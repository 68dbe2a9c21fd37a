/*
 * Covers the notice screens from two sides. A student goes from the Notification hub to the class
 * notice list and into a NoticeDetailPage. A teacher fills the title and content in
 * releaseNoticeActivity, sees the title in PublishNoticeContent, and finds it in the notice list
 * after going back.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.inform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.eldero.push.NoticeDetailPage;
import com.eldero.push.NotificationListInf;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 通知公告: a student opens his class's notices and reads one; a teacher publishes one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void aStudentReadsAClassNotice() {
		Host host = new Host();
		MyCentre.open(host, "zhaoxl", "通知公告", Notification.class, "班级通知");
		assertTrue(host.click("班级通知"));
		// Clicking the 班级通知 entry must reach the notice list before a notice can be picked.
		assertNotNull(host.waitFor(NotificationListInf.class, 5000));
		MyCentre.see(host, "春游报名");
		assertTrue(host.click("春游报名"));
		NoticeDetailPage detail = host.waitFor(NoticeDetailPage.class, 5000);
		assertNotNull(host.screen(), detail);
		TextView title = detail.findViewById(R.id.notice_title);
		// The title is polled with a 10000 budget, longer than the screen waits, so a title filled
		// in after the page opens still passes.
		assertTrue(host.screen(), host.runUntil(10000, () -> "春游报名".contentEquals(title.getText())));
		// The sender field is read only after the title matched, so both belong to the same loaded
		// notice.
		assertEquals("刘洋", ((TextView) detail.findViewById(R.id.notice_name)).getText().toString());
	}

	@Test
	public void aTeacherPublishesANotice() {
		Host host = new Host();
		MyCentre.open(host, "liuls", "通知公告", Notification.class, "发布");
		assertTrue(host.click("发布"));
		releaseNoticeActivity release = host.waitFor(releaseNoticeActivity.class, 5000);
		assertNotNull(host.screen(), release);
		((EditText) release.findViewById(R.id.notice_title)).setText("期中考试安排");
		((EditText) release.findViewById(R.id.notice_content)).setText("期中考试下周一开始");
		// The same label 发布 is clicked again, now on the release screen, to go on to the preview.
		assertTrue(host.click("发布"));
		PublishNoticeContent preview = host.waitFor(PublishNoticeContent.class, 5000);
		assertNotNull(host.screen(), preview);
		// The preview must show the title typed on the release screen.
		assertEquals("期中考试安排", ((TextView) preview.findViewById(R.id.notice_title)).getText().toString());

		// The preview's back button must land on the notice list, not on the release form, and the
		// new title must be listed there.
		preview.findViewById(R.id.notice_top_back).performClick();
		assertNotNull(host.screen(), host.waitFor(NotificationListInf.class, 5000));
		MyCentre.see(host, "期中考试安排");
	}
}
