/*
 * Drives the app as the teacher sunls from 课程管理 to the finish list of the course 古诗两首, then checks
 * the counts in the 三年级一班 group row and each of its students' state icons. The state helper reads,
 * through Robolectric's shadow, which drawable resource a row's ImageView was created from, so the
 * icon checks compare resource ids rather than pixels.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 完成详情: a teacher sees, class by class, who of the students given a course has finished it. */
@RunWith(RobolectricTestRunner.class)
public class CompleteCourseTest {

	private static int state(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.assign_course_details_child_treatstate)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void aTeacherSeesWhoFinishedACourse() {
		Host host = new Host();
		MyCentre.open(host, "sunls", "课程管理", CourseListActivity.class, "两位数乘法");
		// The click's result is not checked; the list must then show 古诗两首 within the wait of see,
		// or the test fails there.
		host.click("2024-09-02");
		MyCentre.see(host, "古诗两首");
		assertTrue(host.click("古诗两首"));
		assertNotNull(host.waitFor(CourseDetailActivity.class, 5000));
		MyCentre.see(host, "完成详情(1/6)");
		assertTrue(host.click("完成详情(1/6)"));
		CompleteCourseActivity done = host.waitFor(CompleteCourseActivity.class, 5000);
		MyCentre.see(host, "三年级一班");
		// 三年级一班: one of the two students given the course has finished it
		View group = MyCentre.row(done, "三年级一班");
		assertEquals("1", ((TextView) group.findViewById(R.id.assign_course_details_group_assign_num)).getText().toString());
		assertEquals("2", ((TextView) group.findViewById(R.id.assign_course_details_group_total_num)).getText().toString());
		// Opening the class makes its student rows visible, and MyCentre.row finds only views that
		// are VISIBLE, so this click must come before the row lookups.
		assertTrue(host.click("三年级一班"));
		MyCentre.see(host, "李小红");
		assertEquals(R.drawable.hwk_manager_stu_finish, state(MyCentre.row(done, "张小明")));
		assertEquals(R.drawable.hwk_manager_stu_unfinished, state(MyCentre.row(done, "李小红")));
	}
}
