package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 学习记录管理, by course: a teacher sees his courses with each student's progress and opens one record. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordManageTest {

	@Test
	public void aTeacherLooksAtACoursesRecords() {
		Host host = new Host();
		StudyRecordManageActivity manage = MyCentre.open(host, "sunls", "学习记录管理", StudyRecordManageActivity.class, "张小明");
		assertTrue(host.screen(), host.screen().contains("  学生\n  课程\n"));
		manage.findViewById(R.id.studyRecordManage_course_btn).performClick();
		MyCentre.see(host, "古诗两首");
		// both of his courses come in the first page
		assertEquals(2, manage.getExpandableListView().getExpandableListAdapter().getGroupCount());
		// 张小明 has watched all of it, 李小红 a little over a quarter
		MyCentre.see(host, "已完成");
		assertTrue(host.screen(), host.screen().contains("28%"));
		assertTrue(host.click("张小明"));
		assertNotNull(host.waitFor(CourseRecordDetailActivity.class, 5000));
		// his first and last study of it
		MyCentre.see(host, "2024-10-08 18:40:00");
		assertTrue(host.screen(), host.screen().contains("2024-10-08 19:00:00"));
	}

	@Test
	public void aStudentTappedAsCoursesAreAskedForOpensNoRecord() {
		Host host = new Host();
		StudyRecordManageActivity manage = MyCentre.open(host, "sunls", "学习记录管理", StudyRecordManageActivity.class, "张小明");
		manage.findViewById(R.id.studyRecordManage_course_btn).performClick();
		// at once, before the courses come in: the class list's row must not be taken for a course's
		host.click("张小明");
		assertEquals(host.screen(), manage, host.current());
		MyCentre.see(host, "古诗两首");
		assertEquals(2, manage.getExpandableListView().getExpandableListAdapter().getGroupCount());
	}
}
