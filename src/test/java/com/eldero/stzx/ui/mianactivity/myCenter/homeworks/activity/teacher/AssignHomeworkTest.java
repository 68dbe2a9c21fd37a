/*
 * Exercises the teacher's assign flow for homework h3. The homework list's assign button leads to
 * the class details, then to AssignHomework, where a student row's checkbox is clicked and 确定
 * submits. One test adds a student and then restores the stored assignment through
 * /HomeworkAssign, so the shared data is as before for other tests. The other test clicks the row
 * of a student who has handed the work in and expects the server to refuse.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkManager;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 作业管理 → 布置: a teacher gives his homework to one more student of the class. */
@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

	@Test
	public void aTeacherAssignsHomeworkToAStudent() throws Exception {
		Host host = new Host();
		HomeworkManager list = MyCentre.open(host, "sunls", "作业管理", HomeworkManager.class, "英语单词听写");
		// The row's assign button is clicked, not the row itself, to reach HomeworkTreatDetails.
		MyCentre.row(list, "英语单词听写").findViewById(R.id.homework_manager_child_assign).performClick();
		HomeworkTreatDetails details = host.waitFor(HomeworkTreatDetails.class, 5000);
		MyCentre.see(host, "赵小丽");
		// The top-right icon on the details opens the student picker.
		details.findViewById(R.id.top_imageview_right).performClick();
		AssignHomework assign = host.waitFor(AssignHomework.class, 5000);
		MyCentre.see(host, "李小刚");
		MyCentre.row(assign, "李小刚").findViewById(R.id.assign_homework_child_checkbox).performClick();
		host.step();
		assertTrue(host.click("确定"));
		// The success toast is polled with a 5000 budget rather than read once.
		assertTrue(host.runUntil(5000, () -> "提交分配数据成功！！".equals(ShadowToast.getTextOfLatestToast())));
		// back on the details, which load again: all three of the class have it now
		assertEquals(details, host.waitFor(HomeworkTreatDetails.class, 3000));
		// The count is polled because the details load again after returning. It reaches 3 only
		// once the newly added student is counted in that class group.
		assertTrue(host.runUntil(5000, () -> "3".contentEquals(((TextView) MyCentre.row(details, "三年级二班")
				.findViewById(R.id.homework_treat_details_group_assign_num)).getText())));

		// workStatus 0 on the new student's record shows the homework is assigned and not yet
		// handed in.
		JSONObject work = School.post("/StuHomeworkDetail", "token", SiTuTools.getToken(), "homeworkId", "h3", "stuId", "1003");
		assertEquals("0", work.getString("workStatus"));
		// put it back as it was
		School.post("/HomeworkAssign", "token", SiTuTools.getToken(), "userId", "2003", "homeworkId", "h3", "assignList", "[]",
				"notAssignList", "[{\"stuid\":\"1003\"}]");
	}

	@Test
	public void workHandedInCannotBeTakenBack() throws Exception {
		Host host = new Host();
		HomeworkManager list = MyCentre.open(host, "sunls", "作业管理", HomeworkManager.class, "英语单词听写");
		MyCentre.row(list, "英语单词听写").findViewById(R.id.homework_manager_child_assign).performClick();
		HomeworkTreatDetails details = host.waitFor(HomeworkTreatDetails.class, 5000);
		MyCentre.see(host, "赵小雨");
		details.findViewById(R.id.top_imageview_right).performClick();
		AssignHomework assign = host.waitFor(AssignHomework.class, 5000);
		MyCentre.see(host, "赵小雨");
		// 赵小雨 has handed hers in
		MyCentre.row(assign, "赵小雨").findViewById(R.id.assign_homework_child_checkbox).performClick();
		host.step();
		assertTrue(host.click("确定"));
		// The refusal shows as a failure toast, and the next line checks that the teacher stays on
		// the picker.
		assertTrue(host.runUntil(5000, () -> "重新分配作业失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(assign, host.current());
		// she keeps it (handed in, or marked if HomeworkTest ran first)
		JSONObject work = School.post("/StuHomeworkDetail", "token", SiTuTools.getToken(), "homeworkId", "h3", "stuId", "1006");
		// resCode 10000 is the code a successful login gets in ChangePasswordTest, so the record
		// lookup worked. Any workStatus but 0 means the work was not reset to not handed in.
		assertEquals("10000", work.getString("resCode"));
		assertNotEquals("0", work.getString("workStatus"));
	}
}
