/*
 * Walks a teacher from the student list through StudentDetailActivity to StudentContentActivity,
 * adds a comment through its dialog, and checks it on screen and in /StuCommentList. It then posts
 * 20 comments straight to the service, reopens the list, pages it to the end and compares every
 * row with the service's full list. One more comment through the dialog must then rebuild the list
 * from its first page. Comments are only added, so the count of 23 needs the data to start with
 * two comments for student 1001.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 学生管理: a teacher opens a student of his class, reads the comments on him, adds one, pages through many and adds
 * one more.
 */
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

		// The top-right icon opens the comment dialog, and host.step() runs before getLatestDialog
		// reads it.
		comments.findViewById(R.id.top_imageview_right).performClick();
		host.step();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.student_content_dialog_content)).setText("英语发音很标准。");
		dialog.findViewById(R.id.student_content_dialog_sure).performClick();
		assertTrue(host.runUntil(5000, () -> "点评成功".equals(ShadowToast.getTextOfLatestToast())));
		MyCentre.see(host, "英语发音很标准。");

		JSONObject list = School.post("/StuCommentList", "token", SiTuTools.getToken(), "stuId", "1001");
		// Entry 0 is taken as the newest, so the service lists comments newest first.
		JSONObject newest = list.getJSONArray("commentList").getJSONObject(0);
		assertEquals("孙丽", newest.getString("commenter"));
		// The course field may name the teacher's two courses in either order, so both orders are
		// accepted.
		assertTrue(newest.getString("course"), newest.getString("course").matches("英语、科学|科学、英语"));

		// more than two pages of 10: paged to the end, the list holds every comment once, in the server's order
		for (int i = 1; i <= 20; i++) {
			// These comments go to the service only, so the open screen does not show them until
			// it loads again.
			School.post("/Comment", "token", SiTuTools.getToken(), "stuId", "1001", "content", "点评" + i);
		}
		// Going back and reopening the comments makes the screen load again, now with the 20 new
		// ones.
		comments.onBackPressed();
		host.waitFor(StudentDetailActivity.class, 5000).findViewById(R.id.studentDetail_content_ly).performClick();
		ListView rows = host.waitFor(StudentContentActivity.class, 5000).findViewById(R.id.studentContent_listview);
		// More than two rows shows the first page has arrived before paging starts.
		assertTrue(host.runUntil(5000, () -> rows.getCount() > 2));
		assertTrue(host.screen(), host.pageToTheEnd(rows));
		List<String> shown = new ArrayList<>(), all = new ArrayList<>();
		// Header and footer views are skipped so only comment rows are compared. getView with a
		// null convertView builds each row anew, including rows never scrolled into view.
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			shown.add(((TextView) row.findViewById(R.id.studentContent_item_content_txt)).getText().toString());
		}
		// count 100 asks for more than the 23 expected, so one call returns them all.
		for (Object o : School.post("/StuCommentList", "token", SiTuTools.getToken(), "stuId", "1001", "count", "100")
				.getJSONArray("commentList")) {
			all.add(((JSONObject) o).getString("content"));
		}
		// 23 is the two comments in the data at the start, plus the one added through the dialog,
		// plus the 20 posted above.
		assertEquals(23, all.size());
		// Equal lists mean no comment is repeated or lost where pages join, and the order matches
		// the service's.
		assertEquals(all, shown);

		// a comment added after paging: the list is built again from page 1, the new comment on top
		host.current().findViewById(R.id.top_imageview_right).performClick();
		host.step();
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.student_content_dialog_content)).setText("书写进步明显。");
		dialog.findViewById(R.id.student_content_dialog_sure).performClick();
		// Exactly 10 comment rows, one page, with the new comment first shows the paged list was
		// dropped and loaded again from page 1.
		assertTrue(host.screen(), host.runUntil(5000, () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10
				&& "书写进步明显。".equals(((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
						.findViewById(R.id.studentContent_item_content_txt)).getText().toString())));
	}
}
