/*
 * A teacher opens a class's 详情 screen and visits five of its rows in turn through look, going back
 * after each one. look first asserts that ClassDetailActivity is showing, so each onBackPressed
 * must return there before the next row is clicked. The last row, 成绩, goes one level deeper to an
 * exam's score table and is not backed out of.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldero.push.NotificationListInf;
import com.eldero.stzx.Host;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.learningRecord.StudyScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 学生管理 → 详情: a class's teachers, courses, homework, notices and scores. */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest {

	/** Opens one of the class's rows, waits for its screen to show the text, and comes back. */
	private static void look(Host host, String row, Class<? extends android.app.Activity> screen, String shows) {
		// Checking the class details first catches a back press that did not return to them.
		assertNotNull(host.screen(), host.waitFor(ClassDetailActivity.class, 3000));
		assertTrue(host.click(row));
		assertNotNull(host.screen(), host.waitFor(screen, 5000));
		MyCentre.see(host, shows);
	}

	@Test
	public void aTeacherLooksThroughHisClass() {
		Host host = new Host();
		MyCentre.open(host, "sunls", "学生管理", StudentManageActivity.class, "三年级一班");
		assertTrue(host.click("详情"));

		look(host, "教师列表", ClassTeacherListActivity.class, "科学、英语");
		assertTrue(host.screen(), host.screen().contains("陈静") && host.screen().contains("刘洋"));
		// Back from the opened list; the next look checks that it landed on the class details.
		host.current().onBackPressed();

		look(host, "班级课程", ClassCourseListActivity.class, "两位数乘法");
		assertTrue(host.screen(), host.screen().contains("古诗两首"));
		host.current().onBackPressed();

		// only this class's homework
		look(host, "班级作业", ClassHomeworkListActivity.class, "背诵《静夜思》");
		// The other class's homework must be absent, so the list holds only this class's homework.
		assertFalse(host.screen(), host.screen().contains("英语单词听写"));
		host.current().onBackPressed();

		look(host, "班级通知", NotificationListInf.class, "家长会通知");
		host.current().onBackPressed();

		// 成绩 → an exam: the class's score table
		look(host, "成绩", StudyScoreActivity.class, "第一次月考");
		// The exam is clicked on the score list that look left open.
		assertTrue(host.click("第一次月考"));
		assertNotNull(host.screen(), host.waitFor(ScoreDetailActivity.class, 5000));
		MyCentre.see(host, "97");
	}
}
