package com.eldero.stzx.ui.mianactivity.myCenter.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 学生管理: a teacher opens a student of his class, reads the comments on him and adds one. */
@RunWith(RobolectricTestRunner.class)
public class StudentCommentTest {

	@Test
	public void aTeacherCommentsOnAStudent() throws Exception {
		Host host = new Host();
		MyCentre.open(host, "sunls", "学生管理", StudentManageActivity.class, "张小明");
		assertTrue(host.click("张小明"));
		StudentDetailActivity detail = host.waitFor(StudentDetailActivity.class, 5000);
		detail.findViewById(R.id.studentDetail_content_ly).performClick();
		StudentContentActivity comments = host.waitFor(StudentContentActivity.class, 5000);
		MyCentre.see(host, "计算还需更仔细。");

		comments.findViewById(R.id.top_imageview_right).performClick();
		host.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.student_content_dialog_content)).setText("英语发音很标准。");
		dialog.findViewById(R.id.student_content_dialog_sure).performClick();
		assertTrue(host.runUntil(5000, () -> "点评成功".equals(ShadowToast.getTextOfLatestToast())));
		MyCentre.see(host, "英语发音很标准。");

		JSONObject list = School.post("/StuCommentList", "token", SiTuTools.getToken(), "stuId", "1001");
		JSONObject newest = list.getJSONArray("commentList").getJSONObject(0);
		assertEquals("孙丽", newest.getString("commenter"));
		assertTrue(newest.getString("course"), newest.getString("course").matches("英语、科学|科学、英语"));
	}
}
