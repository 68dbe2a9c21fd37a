package com.eldero.stzx.ui.mianactivity.myCenter.courses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 课程管理: a teacher opens a course, downloads its video, sees who it is assigned to and assigns it to one more student. */
@RunWith(RobolectricTestRunner.class)
public class AssignCourseTest {

	@Test
	public void aTeacherAssignsACourseToAStudent() throws Exception {
		Host host = new Host();
		MyCentre.open(host, "sunls", "课程管理", CourseListActivity.class, "两位数乘法");
		assertTrue(host.click("两位数乘法"));
		CourseDetailActivity detail = host.waitFor(CourseDetailActivity.class, 5000);
		MyCentre.see(host, "分配详情(3/6)");
		assertTrue(host.screen().contains("讲解老师:刘洋"));
		// 下载: the course's video comes down whole, as the server has it
		String video = School.post("/CourseDetail", "token", SiTuTools.getToken(), "courseId", "102").getString("url");
		assertTrue(host.click("下载"));
		MyCentre.see(host, "下载完成");
		assertArrayEquals(new URL(video).openStream().readAllBytes(), Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "file/file/" + Uri.parse(video).getLastPathSegment()).toPath()));

		assertTrue(host.click("分配详情(3/6)"));
		AssignCourseActivity assign = host.waitFor(AssignCourseActivity.class, 5000);
		MyCentre.see(host, "三年级二班");
		assign.findViewById(R.id.top_imageview_right).performClick();
		AssignCourseDetailsActivity choose = host.waitFor(AssignCourseDetailsActivity.class, 5000);
		assertTrue(host.click("三年级一班"));
		MyCentre.see(host, "王小华");
		((CheckBox) MyCentre.row(choose, "王小华").findViewById(R.id.assign_course_child_checkbox)).performClick();
		assertTrue(host.click("确定"));
		assertTrue(host.runUntil(5000, () -> "分配成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(assign, host.waitFor(AssignCourseActivity.class, 3000));

		// back on the course: the count has grown by one, and the server has the student
		assign.onBackPressed();
		assertEquals(detail, host.waitFor(CourseDetailActivity.class, 3000));
		MyCentre.see(host, "分配详情(4/6)");
		JSONObject status = School.post("/CourseStatus", "token", SiTuTools.getToken(), "courseId", "102", "type", "0");
		JSONObject wang = status.getJSONArray("classList").getJSONObject(0).getJSONArray("stuInfoList").getJSONObject(2);
		assertEquals("王小华", wang.getString("stuName"));
		assertEquals("0", wang.getString("status"));
		// put it back as it was
		School.post("/CourseAssign", "token", SiTuTools.getToken(), "courseId", "102", "userId", "2003", "assignList", "[]",
				"notAssignList", "[\"1005\"]");
	}

	@Test
	public void tickingAndUntickingAClassLeavesItsStudentWhoStudiedAssigned() throws Exception {
		Host host = new Host();
		MyCentre.open(host, "sunls", "课程管理", CourseListActivity.class, "两位数乘法");
		assertTrue(host.click("两位数乘法"));
		MyCentre.see(host, "分配详情(3/6)");
		assertTrue(host.click("分配详情(3/6)"));
		AssignCourseActivity assign = host.waitFor(AssignCourseActivity.class, 5000);
		MyCentre.see(host, "三年级二班");
		assign.findViewById(R.id.top_imageview_right).performClick();
		AssignCourseDetailsActivity choose = host.waitFor(AssignCourseDetailsActivity.class, 5000);
		assertTrue(host.click("三年级一班"));
		MyCentre.see(host, "张小明");
		// the whole class on, then off again: 张小明 has studied the course and stays on it
		CheckBox all = MyCentre.row(choose, "三年级一班").findViewById(R.id.assign_course_group_checkbox);
		all.performClick();
		host.step();
		all.performClick();
		host.step();
		assertTrue(host.click("确定"));
		boolean assigned = host.runUntil(5000, () -> "分配成功".equals(ShadowToast.getTextOfLatestToast()));
		// put it back as it was: 李小红 (not begun yet) went off the course with her class
		School.post("/CourseAssign", "token", SiTuTools.getToken(), "courseId", "102", "userId", "2003", "assignList",
				"[\"1002\"]", "notAssignList", "[]");
		assertTrue(host.screen(), assigned);
	}
}
