/*
 * Logs in as a parent and checks two screens about the first child. StudyRecordActivity has
 * course, task and comment tabs. StudyScoreActivity leads to a StudentScoreDetailActivity for one
 * exam.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.students.StudentScoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parent's centre for his first child (李小红): her study situation and her exam results. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreTest {

	@Test
	public void aParentSeesHisChildsCoursesHomeworkAndComments() {
		Host host = new Host();
		StudyRecordActivity record = MyCentre.open(host, "lima", "学习情况", StudyRecordActivity.class, "古诗两首");
		MyCentre.see(host, "两位数乘法");
		// The course tab must show a progress figure as a percent.
		assertTrue(host.screen().contains("28%"));
		// the tabs' words, and the shown tab stands apart from the others
		assertTrue(host.screen(), host.screen().contains("  课程\n  作业\n  点评\n"));
		// The two backgrounds, passed through Host.made, must differ, so the shown course tab is
		// drawn unlike the task tab.
		assertNotEquals(Host.made(record.findViewById(R.id.studyRecord_course_btn).getBackground()),
				Host.made(record.findViewById(R.id.studyRecord_task_btn).getBackground()));

		// Switching to the task tab must list the child's task and its not-finished state.
		record.findViewById(R.id.studyRecord_task_btn).performClick();
		MyCentre.see(host, "背诵《静夜思》");
		assertTrue(host.screen().contains("未完成"));
	}

	@Test
	public void aParentSeesHisChildsScores() {
		Host host = new Host();
		MyCentre.open(host, "lima", "考试情况", StudyScoreActivity.class, "第一次月考");
		assertTrue(host.click("第一次月考"));
		host.waitFor(StudentScoreDetailActivity.class, 5000);
		MyCentre.see(host, "97");
		// The screen is read once and reused, so the name and both scores are checked against the
		// same snapshot.
		String screen = host.screen();
		assertTrue(screen, screen.contains("李小红") && screen.contains("85") && screen.contains("90"));
	}
}
