/*
 * Drives the homework screens under Robolectric as a student and as a teacher, then reads the
 * stored work back from the school service to check what each screen sent. Each test builds its
 * own Host, opens the homework manager through MyCentre, reaches HomeworkDetails, and opens the
 * reply or mark dialog through the details image view before filling it with write. The last two
 * tests both write to the handed-in work of student 1006 for homework h3, so the stored comment
 * ends as whichever of them ran last.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.teacher.HomeworkTreatDetails;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 作业管理: a student hands in his answer, a teacher marks handed-in work. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/** Types into the mark/reply dialog and sends it. */
	private static void write(Host host, String text) {
		// The dialog is taken after the image click that opens it, so write is only called after
		// that click. The text is set before confirm is clicked, so the confirm handler sees it.
		MarkOrReplyDialog dialog = host.waitFor(MarkOrReplyDialog.class, 3000);
		((EditText) dialog.findViewById(R.id.dialog_teacher_mark_content)).setText(text);
		dialog.findViewById(R.id.dialog_teacher_mark_confirm).performClick();
	}

	@Test
	public void aStudentRepliesToHisHomework() throws Exception {
		Host host = new Host();
		MyCentre.open(host, "zhaoxl", "作业管理", HomeworkManager.class, "英语单词听写");
		assertTrue(host.click("英语单词听写"));
		HomeworkDetails detail = host.waitFor(HomeworkDetails.class, 5000);
		MyCentre.see(host, "2024-10-14 08:00:00");
		detail.findViewById(R.id.homework_detailsinfo_imageview).performClick();
		write(host, "apple banana");
		// The toast text is the only sign on screen that the submit worked, so the condition is
		// polled with a 5000 budget rather than checked once.
		assertTrue(host.runUntil(5000, () -> "回复提交成功！！".equals(ShadowToast.getTextOfLatestToast())));
		// The same HomeworkDetails instance must be current again, so submitting returns to the
		// details instead of opening a new screen.
		assertEquals(detail, host.waitFor(HomeworkDetails.class, 3000));
		MyCentre.see(host, "apple banana");

		// Reads the stored work of student 1004 for h3 straight from the service with the session
		// token, apart from what the screen shows.
		JSONObject work = School.post("/StuHomeworkDetail", "token", SiTuTools.getToken(), "homeworkId", "h3", "stuId", "1004");
		// A student's reply leaves workStatus at 1 and puts the text in reply.
		assertEquals("1", work.getString("workStatus"));
		assertEquals("apple banana", work.getString("reply"));
	}

	@Test
	public void aTeacherMarksHandedInWork() throws Exception {
		Host host = new Host();
		HomeworkManager list = MyCentre.open(host, "sunls", "作业管理", HomeworkManager.class, "英语单词听写");
		MyCentre.row(list, "英语单词听写").findViewById(R.id.homework_manager_child_mark).performClick();
		host.waitFor(HomeworkTreatDetails.class, 5000);
		MyCentre.see(host, "赵小雨");
		assertTrue(host.click("赵小雨"));
		HomeworkDetails detail = host.waitFor(HomeworkDetails.class, 5000);
		MyCentre.see(host, "写完了，错了两个。");
		detail.findViewById(R.id.homework_detailsinfo_imageview).performClick();
		write(host, "订正两个单词");
		assertTrue(host.runUntil(5000, () -> "批阅提交成功！！".equals(ShadowToast.getTextOfLatestToast())));
		MyCentre.see(host, "订正两个单词");

		JSONObject work = School.post("/StuHomeworkDetail", "token", SiTuTools.getToken(), "homeworkId", "h3", "stuId", "1006");
		// After marking, workStatus is 2 and the text is in comment, not in reply as in the
		// student's test.
		assertEquals("2", work.getString("workStatus"));
		assertEquals("订正两个单词", work.getString("comment"));
	}

	@Test
	public void aMarkGoesToTheStudentShownAfterNext() throws Exception {
		Host host = new Host();
		HomeworkManager list = MyCentre.open(host, "sunls", "作业管理", HomeworkManager.class, "英语单词听写");
		MyCentre.row(list, "英语单词听写").findViewById(R.id.homework_manager_child_mark).performClick();
		host.waitFor(HomeworkTreatDetails.class, 5000);
		MyCentre.see(host, "赵小丽");
		assertTrue(host.click("赵小丽"));
		HomeworkDetails detail = host.waitFor(HomeworkDetails.class, 5000);
		MyCentre.see(host, "赵小丽");
		// the next student of the class who has it: 赵小雨, who handed hers in
		detail.findViewById(R.id.top_imageview_right).performClick();
		MyCentre.see(host, "赵小雨");
		// The mark must land on the student shown after the top-right click, student 1006, not on
		// the first student opened.
		detail.findViewById(R.id.homework_detailsinfo_imageview).performClick();
		write(host, "听写全对");
		// host.screen() is the assertion message, so a timeout reports what was on screen.
		assertTrue(host.screen(), host.runUntil(5000, () -> "批阅提交成功！！".equals(ShadowToast.getTextOfLatestToast())));

		// Only comment is checked here, since the earlier marking test may already have set
		// workStatus to 2.
		JSONObject work = School.post("/StuHomeworkDetail", "token", SiTuTools.getToken(), "homeworkId", "h3", "stuId", "1006");
		assertEquals("听写全对", work.getString("comment"));
	}
}
