/*
 * Logs in as the student zhaoxl, opens 古诗两首, checks that the teacher's panel is hidden, plays the
 * course briefly and leaves. It then asks the school server directly for student 1004's record on
 * course 101 and expects firstTime to be set.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 课程管理 for a student: his assigned courses; watching a course's video counts as study time. */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

	@Test
	public void aStudentWatchesACourse() throws Exception {
		Host host = new Host();
		MyCentre.open(host, "zhaoxl", "课程管理", CourseListActivity.class, "两位数乘法");
		host.click("2024-09-02");
		MyCentre.see(host, "古诗两首");
		assertTrue(host.click("古诗两首"));
		CourseDetailActivity detail = host.waitFor(CourseDetailActivity.class, 5000);
		MyCentre.see(host, "讲解老师:陈静");
		// the teacher's panel is not shown to a student
		assertEquals(View.GONE, detail.findViewById(R.id.handle).getVisibility());

		detail.findViewById(R.id.prepare).performClick();
		// A condition that is never true makes runUntil run the device for the whole 2500 ms, the
		// time the video plays before the screen is left.
		host.runUntil(2500, () -> false);
		detail.findViewById(R.id.top_back).performClick();
		assertNotNull(host.waitFor(CourseListActivity.class, 3000));

		JSONObject record = School.post("/GetStudyRecordDetail", "token", SiTuTools.getToken(), "stuId", "1004",
				"courseId", "101", "userStatus", "");
		// On failure the message shows the whole record the server returned.
		assertFalse(record.toString(), record.getString("firstTime").isEmpty());
	}
}
