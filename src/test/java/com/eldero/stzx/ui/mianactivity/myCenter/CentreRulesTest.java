package com.eldero.stzx.ui.mianactivity.myCenter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The school server's rules under the centre's jobs: what it refuses, with the codes the app shows. */
@RunWith(RobolectricTestRunner.class)
public class CentreRulesTest {

	private static String token(String user) throws Exception {
		return School.post("/Login", "userName", user, "password", "123456", "deviceId", "rules-test").getString("token");
	}

	private static String code(String call, String... kv) throws Exception {
		return School.post(call, kv).getString("resCode");
	}

	@Test
	public void workIsMarkedOnlyWhenHandedInAndRepliedOnlyUntilMarked() throws Exception {
		String teacher = token("sunls");
		// 李小刚 was never given h3
		assertEquals("11109", code("/Mark", "token", teacher, "userId", "2003", "stuId", "1003", "homeworkId", "h3", "content", "好"));
		// handed-in work cannot be taken back from the student
		assertEquals("11107", code("/HomeworkAssign", "token", teacher, "userId", "2003", "homeworkId", "h3", "assignList", "[]",
				"notAssignList", "[{\"stuid\":\"1006\"}]"));
		// h2 of 赵小丽 is marked already
		assertEquals("11112", code("/Reply", "token", token("zhaoxl"), "userId", "1004", "homeworkId", "h2", "content", "再交一次"));
	}

	@Test
	public void aStartedCourseStaysAssignedAndAParentSeesOnlyHisChildren() throws Exception {
		// 李小刚 has studied 古诗两首
		assertEquals("11047", code("/CourseAssign", "token", token("sunls"), "userId", "2003", "courseId", "101",
				"assignList", "[]", "notAssignList", "[\"1003\"]"));
		String parent = token("lima");
		assertEquals("11113", code("/HomeworkGuideList", "token", parent, "userId", "4002", "childId", "1001"));
		assertEquals("10000", code("/HomeworkGuideList", "token", parent, "userId", "4002", "childId", "1003"));
	}

	@Test
	public void aCountOfNoRowsMeansAFullPage() throws Exception {
		// the record screens send the rows they hold as count, "0" on the first page
		assertEquals(2, School.post("/StuCourseStatusList", "token", token("lima"), "stuId", "1002", "currentPage", "1",
				"count", "0").getJSONArray("courseStatusList").size());
	}

	@Test
	public void aTeachersTimetableNamesTheClassAndKeepsToTheTerm() throws Exception {
		String teacher = token("sunls");
		JSONObject week = School.post("/GetScheduleList", "token", teacher, "type", "1", "id", "2003", "currentPageId", "",
				"reqType", "");
		// the app joins course and className as they come and splits the cell at ","
		JSONObject lesson = week.getJSONArray("scheduleList").getJSONObject(0).getJSONArray("schedule").getJSONObject(2);
		assertEquals("英语,三年级二班", lesson.getString("course") + lesson.getString("className"));
		// a class's own timetable names no class
		JSONObject own = School.post("/GetScheduleList", "token", teacher, "type", "0", "id", "c2", "currentPageId", "",
				"reqType", "");
		assertEquals("", own.getJSONArray("scheduleList").getJSONObject(0).getJSONArray("schedule").getJSONObject(2)
				.getString("className"));
		// 13 weeks on is past the holidays
		String monday = week.getString("currentPageId");
		assertEquals("11131", code("/GetScheduleList", "token", teacher, "type", "1", "id", "2003", "currentPageId",
				java.time.LocalDate.parse(monday).plusWeeks(12).toString(), "reqType", "1"));
	}
}
