package com.eldero.stzx.ui.mianactivity.myCenter.inform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eldero.push.NoticeDetailPage;
import com.eldero.push.NotificationListInf;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 通知公告: a student opens his class's notices and reads one. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	@Test
	public void aStudentReadsAClassNotice() {
		Host host = new Host();
		MyCentre.open(host, "zhaoxl", "通知公告", Notification.class, "班级通知");
		assertTrue(host.click("班级通知"));
		assertNotNull(host.waitFor(NotificationListInf.class, 5000));
		MyCentre.see(host, "春游报名");
		assertTrue(host.click("春游报名"));
		NoticeDetailPage detail = host.waitFor(NoticeDetailPage.class, 5000);
		assertNotNull(host.screen(), detail);
		TextView title = detail.findViewById(R.id.notice_title);
		assertTrue(host.screen(), host.runUntil(10000, () -> "春游报名".contentEquals(title.getText())));
		assertEquals("刘洋", ((TextView) detail.findViewById(R.id.notice_name)).getText().toString());
	}
}
