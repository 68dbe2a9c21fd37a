/*
 * Tests of the exam flow on an 800dp-high screen. papers() logs in as lixg and starts ExamActivity
 * directly. From the list, the first test answers paper e1's two questions, hands in, reads the
 * result and then reviews the wrong answer before backing out. The second test hands in e2 with a
 * multiple choice left empty, which raises a confirmation first, and then opens the unknown paper
 * e9 to see the error text. tv_type shows the current question's kind, or 答题卡 once the pager
 * reaches the answer card, and the tests use it to follow the pager.
 */
package com.eldero.stzx.ui.study.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 试卷: the paper list, answering in the pager, the answer card, the result and its wrong-answer review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ExamTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh Host.
	 */
	private final Host host = new Host();

	/** Logs in and opens the paper list (no control of the app opens it: its button is always hidden). */
	private void papers() {
		MainActivity main = host.login("lixg", "123456");
		assertNotNull(host.screen(), main);
		host.start(new Intent(main, ExamActivity.class));
		assertTrue(host.screen(), shows("试卷 e1"));
	}

	private boolean shows(String text) {
		// This polls up to five seconds for the text on screen and returns false on timeout.
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	@Test
	public void aPaperIsAnsweredGradedAndItsWrongAnswerReviewed() {
		papers();
		assertTrue(host.click("试卷 e1"));
		ExamDetailActivity detail = host.waitFor(ExamDetailActivity.class, 5000);
		assertNotNull(host.screen(), detail);
		assertTrue(host.screen(), shows("李白"));
		assertEquals("单选题", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
		// Tapping an option moves the pager on, so the type changes to the second question's kind.
		assertTrue(host.click("李白"));
		assertTrue(host.screen(), host.runUntil(5000, () -> "判断题".contentEquals(((TextView) detail.findViewById(R.id.tv_type)).getText())));
		assertTrue(host.click("对"));
		assertTrue(host.screen(), host.runUntil(5000, () -> "答题卡".contentEquals(((TextView) detail.findViewById(R.id.tv_type)).getText())));
		assertTrue(host.click("交卷"));

		ExamResultActivity result = host.waitFor(ExamResultActivity.class, 5000);
		assertNotNull(host.screen(), result);
		// tv_num counts correct answers. One right out of two matches the 50.00% rate checked
		// next.
		assertEquals("1", ((TextView) result.findViewById(R.id.tv_num)).getText().toString());
		assertTrue(host.screen(), host.screen().contains("共2题，正确率50.00%"));

		// the wrong question alone, with its analysis
		assertTrue(host.click("错题解析"));
		// The review reuses the same ExamDetailActivity instance rather than opening a new one.
		assertEquals(detail, host.waitFor(ExamDetailActivity.class, 5000));
		assertTrue(host.screen(), shows("写的是春天。"));
		// The correctly answered 李白 question is left out of the review.
		assertTrue(host.screen(), !host.screen().contains("李白"));
		detail.findViewById(R.id.top_back).performClick();
		assertEquals(result, host.waitFor(ExamResultActivity.class, 5000));
		result.findViewById(R.id.top_back).performClick();
		assertNotNull(host.screen(), host.waitFor(ExamActivity.class, 5000));
		// Backing out of the result to the list has finished the detail screen as well.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aMultipleChoiceLeftEmptyIsAskedAboutBeforeHandingInAndAnUnknownPaperTellsSo() {
		papers();
		assertTrue(host.click("试卷 e2"));
		ExamDetailActivity detail = host.waitFor(ExamDetailActivity.class, 5000);
		assertTrue(host.screen(), shows("132"));
		assertTrue(host.click("132"));
		assertTrue(host.screen(), host.runUntil(5000, () -> "多选题".contentEquals(((TextView) detail.findViewById(R.id.tv_type)).getText())));
		// submitted with nothing ticked: the answer card comes, and handing in asks first
		assertTrue(host.click("提交"));
		// Submitting with nothing ticked jumps straight to the answer card.
		assertEquals("答题卡", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
		assertTrue(host.click("交卷"));
		assertTrue(host.screen(), host.screen().contains("还有题目没有作答，确定交卷吗？"));
		assertTrue(host.clickDialog("确定"));
		ExamResultActivity result = host.waitFor(ExamResultActivity.class, 5000);
		assertNotNull(host.screen(), result);
		// One question still counts as correct although the multiple choice was handed in empty.
		assertEquals("1", ((TextView) result.findViewById(R.id.tv_num)).getText().toString());
		result.findViewById(R.id.top_back).performClick();
		assertNotNull(host.screen(), host.waitFor(ExamActivity.class, 5000));

		// There is no paper e9, so the detail screen shows its load-failure text.
		host.start(new Intent(host.current(), ExamDetailActivity.class).putExtra("exam_id", "e9"));
		assertTrue(host.screen(), shows("获取试题失败，请稍后再试"));
	}
}
