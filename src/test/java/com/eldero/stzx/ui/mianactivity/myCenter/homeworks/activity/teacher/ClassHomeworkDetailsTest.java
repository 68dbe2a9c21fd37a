/*
 * Opens a teacher's homework from the homework list, then checks the details screen and the
 * content screen. The details must mark the homework 独立作业 and hide the course layout. The content
 * screen must show only the voice layout, with the image and attachment layouts gone.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkContent;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 班级作业详情: a teacher opens his homework and its content (a recording to listen to). */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeworkDetailsTest {

	@Test
	public void aTeacherReadsHisHomework() {
		Host host = new Host();
		MyCentre.open(host, "sunls", "作业管理", HomeworkManager.class, "英语单词听写");
		assertTrue(host.click("英语单词听写"));
		ClassHomeworkDetails details = host.waitFor(ClassHomeworkDetails.class, 5000);
		// host.screen() as the message makes a null result report what was on screen.
		assertNotNull(host.screen(), details);
		MyCentre.see(host, "2024-10-11 16:00:00");
		// a homework of its own, not of a course
		assertTrue(host.screen().contains("独立作业"));
		// GONE, not merely INVISIBLE, is required for the course layout of a homework with no
		// course.
		assertEquals(View.GONE, details.findViewById(R.id.class_homework_detailsinfo_course_layout).getVisibility());

		assertTrue(host.click("作业内容"));
		HomeworkContent content = host.waitFor(HomeworkContent.class, 5000);
		assertNotNull(host.screen(), content);
		// Of the three content layouts only the voice one is visible, so this homework carries a
		// recording and neither images nor an attachment.
		assertEquals(View.VISIBLE, content.findViewById(R.id.homework_content_voice_layout).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.homework_content_image_layout).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.homework_content_attachment_download_layout).getVisibility());
	}
}
