package com.eldero.stzx.ui.mianactivity.myCenter.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 任课表 / 课程表: a teacher's lessons in the classes he teaches; a student's class timetable, week by week. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Test
	public void aTeacherSeesHisLessons() {
		Host host = new Host();
		ScheduleActivity s = MyCentre.open(host, "sunls", "任课表", ScheduleActivity.class, "三年级二班");
		String screen = host.screen();
		assertTrue(screen, screen.contains("科学") && screen.contains("三年级一班") && screen.contains("星期五"));
		assertFalse(screen, screen.contains("语文") || screen.contains(","));
		// a cell shows the course over the class: Monday's third lesson
		View cell = ((GridView) s.findViewById(R.id.schedule_gridview)).getChildAt(2 * 5);
		assertEquals("英语", ((TextView) cell.findViewById(R.id.item_studentschedule_teacherCourseName)).getText().toString());
		assertEquals("三年级二班", ((TextView) cell.findViewById(R.id.item_studentschedule_teacherClassName)).getText().toString());
	}

	@Test
	public void aStudentTurnsToTheNextWeek() {
		Host host = new Host();
		MyCentre.open(host, "zhaoxl", "课程表", ScheduleActivity.class, "班会");
		String before = host.screen();
		assertTrue(host.click("下一周"));
		assertTrue(host.runUntil(5000, () -> !host.screen().equals(before) && host.screen().contains("班会")));
	}

	@Test
	public void leavingTheTimetableStopsItsCountdown() {
		Host host = new Host();
		long before = countdowns();
		ScheduleActivity s = MyCentre.open(host, "zhaoxl", "课程表", ScheduleActivity.class, "班会");
		assertEquals(before + 1, countdowns());
		s.onBackPressed();
		assertTrue(host.runUntil(3000, () -> countdowns() == before));
	}

	/** The timetable countdown threads still running in this test JVM. */
	private static long countdowns() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && "CountTimeThread".equals(t.getClass().getSimpleName())).count();
	}

	@Test
	public void theTimetableEndsWithTheTerm() {
		Host host = new Host();
		ScheduleActivity s = MyCentre.open(host, "zhaoxl", "课程表", ScheduleActivity.class, "班会");
		assertTrue(host.runUntil(30000, () -> {
			if (!host.click("下一周")) {
				// the week buttons hide after 5 s without a touch; a touch on the screen brings them back
				s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
				s.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
			}
			return "当前已是最后一页".equals(ShadowToast.getTextOfLatestToast());
		}));
	}
}
