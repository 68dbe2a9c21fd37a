/*
 * Each test builds a StudyTab for a student account, usually calls myStudy(), and opens one module
 * by passing the view id to click and the fragment class expected to appear. It then moves through
 * lists by their visible labels through the Host and checks screen text, the activity reached,
 * toasts and dialogs. The @Config qualifiers give every test the same 360x640 dp screen.
 */
package com.eldero.stzx.ui.fragment.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.contacts.ChatActivity;
import com.eldero.stzx.ui.study.innerclass.CourseMemberActivity;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The buttons of the my-study row: my courses, time and ranking, learning record, notes, questions and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyStudyTest {

	@Test
	public void myCoursesListAddedAndGivenCoursesAndOpenOne() {
		// open() takes the id of the view to press and the fragment class that must come up in
		// response.
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.view_course_detail_layout, CourseListFragment.class);
		assertTrue(tab.host.screen(), tab.shows("上次学到：静夜思"));
		// A click on 内部分配 switches the course list to assigned courses, and a course there opens
		// InnerClassInf with its lessons.
		assertTrue(tab.host.click("内部分配"));
		assertTrue(tab.host.screen(), tab.shows("两位数乘法"));
		assertTrue(tab.host.click("两位数乘法"));
		assertNotNull(tab.host.screen(), tab.host.waitFor(InnerClassInf.class, 5000));
		assertTrue(tab.host.screen(), tab.shows("笔算乘法"));
	}

	@Test
	public void studyTimeAndRankingLeadToTheLeaderboardAndAMember() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.study_time_and_ranking_layout, StudyTimeRankFragment.class);
		assertTrue(tab.host.screen(), tab.shows("古诗两首"));
		// The study time and weekly rank are this account's values on the server: "2分钟" and rank
		// "1".
		assertEquals("2分钟", ((TextView) tab.main.findViewById(R.id.study_time_tv)).getText().toString());
		assertEquals("1", ((TextView) tab.main.findViewById(R.id.week_rank_tv)).getText().toString());
		// The leaderboard is opened from inside the time-and-ranking fragment, not straight from
		// the my-study row.
		tab.open(R.id.ranking_layout, StudyRankFragment.class);
		assertTrue(tab.host.screen(), tab.shows("李小红"));
		assertTrue(tab.host.click("李小红"));
		CourseMemberActivity member = tab.host.waitFor(CourseMemberActivity.class, 5000);
		assertNotNull(tab.host.screen(), member);
		assertTrue(tab.host.screen(), tab.shows("小红"));
	}

	@Test
	public void aClassmateOnTheLeaderboardOffersAChat() {
		// For this other account the member page offers a visible 发起聊天 button, and pressing it
		// opens ChatActivity.
		StudyTab tab = new StudyTab("zhangxm").myStudy();
		tab.open(R.id.study_time_and_ranking_layout, StudyTimeRankFragment.class);
		assertTrue(tab.host.screen(), tab.shows("古诗两首"));
		tab.open(R.id.ranking_layout, StudyRankFragment.class);
		assertTrue(tab.host.screen(), tab.shows("李小红"));
		assertTrue(tab.host.click("李小红"));
		CourseMemberActivity member = tab.host.waitFor(CourseMemberActivity.class, 5000);
		assertNotNull(tab.host.screen(), member);
		Button chat = member.findViewById(R.id.button);
		assertEquals(View.VISIBLE, chat.getVisibility());
		assertEquals("发起聊天", chat.getText().toString());
		chat.performClick();
		assertNotNull(tab.host.screen(), tab.host.waitFor(ChatActivity.class, 5000));
	}

	@Test
	public void theLearningRecordOpensTheCourseOfALesson() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.learning_record_tv, LearningRecordFragment.class);
		assertTrue(tab.host.screen(), tab.shows("上次学到：静夜思"));
		assertTrue(tab.host.click("古诗两首"));
		assertNotNull(tab.host.screen(), tab.host.waitFor(InnerClassInf.class, 5000));
		assertTrue(tab.host.screen(), tab.shows("春晓"));
	}

	@Test
	public void aLongPressOnARecordAsksToDeleteItWithoutOpeningTheCourse() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.learning_record_tv, LearningRecordFragment.class);
		assertTrue(tab.host.screen(), tab.shows("上次学到：静夜思"));
		// a finger held on the first record past the long-press time, then lifted
		ListView list = tab.main.findViewById(R.id.learning_record_listview);
		// The first child of the list is the first record, and x, y is its centre: a row 360 px
		// wide at top 0 and 100 px high gives x = 180, y = 50.
		View row = list.getChildAt(0);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Only the down event is sent here, and the host runs until a dialog is showing, so the
		// long-press time passes with the finger still down.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(tab.host.runUntil(3000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		// The up event keeps the down time as the gesture start and takes the current time, so it
		// ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// No InnerClassInf may appear: the long press must not also count as a click on the
		// record.
		assertNull(tab.host.waitFor(InnerClassInf.class, 3000));
		assertTrue(tab.host.screen(), tab.host.screen().contains("的学习记录吗？"));
	}

	@Test
	public void notesOfALessonAreAddedAndDeleted() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.learning_record_note_tv, NoteCourseFragment.class);
		assertTrue(tab.host.screen(), tab.shows("两位数乘法"));
		assertTrue(tab.host.click("古诗两首"));
		assertTrue(tab.host.screen(), tab.shows("春晓"));
		assertTrue(tab.host.click("春晓"));
		assertTrue(tab.host.screen(), tab.shows("春眠不觉晓，处处闻啼鸟。"));

		((TextView) tab.main.findViewById(R.id.note_input_editText)).setText("夜来风雨声");
		tab.main.findViewById(R.id.submit_button).performClick();
		assertTrue(tab.host.screen(), tab.shows("夜来风雨声"));
		// the newest note is the first row: delete it
		tab.main.findViewById(R.id.note_delete).performClick();
		tab.host.step();
		assertTrue(tab.host.screen(), tab.host.clickDialog("删除"));
		assertTrue(tab.host.runUntil(5000, () -> !tab.host.screen().contains("夜来风雨声")));
		// After the note goes, the lesson text must still be on screen.
		assertTrue(tab.host.screen().contains("春眠不觉晓，处处闻啼鸟。"));
	}

	@Test
	public void theAskerAdoptsAnAnswer() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		tab.open(R.id.learning_record_answer_tv, QuestionAnswerFragment.class);
		assertTrue(tab.host.screen(), tab.shows("估算时怎样取整？"));
		assertTrue(tab.host.click("估算时怎样取整？"));
		assertTrue(tab.host.screen(), tab.shows("看个位，四舍五入到整十数。"));
		assertTrue(tab.host.click("看个位，四舍五入到整十数。"));
		assertTrue(tab.host.screen(), tab.shows("采纳"));
		// The first 采纳 is the button under the answer and the second is the confirm button of the
		// dialog it opens.
		assertTrue(tab.host.click("采纳"));
		assertTrue(tab.host.screen(), tab.host.clickDialog("采纳"));
		// The toast is waited for before the 已采纳 label is checked.
		assertTrue(tab.host.screen(), tab.host.runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null));
		assertTrue(tab.host.screen(), tab.shows("已采纳"));
	}
}
