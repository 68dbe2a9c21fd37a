/*
 * Tests of a course page on an 800dp-high screen. open() logs in and opens course 101 the way the
 * course lists do, through SiTuTools.viewCourse. Each test must call open() first because it sets
 * both host and course. The tests cover playing lessons online and from downloads, adding the
 * course again, notes, questions, the pre- and after-lesson tests, and queuing a lesson download.
 * Server-side changes a test makes (a note, a question, downloads) are undone within that test.
 */
package com.eldero.stzx.ui.study.innerclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.study.test.SolutionActivity;
import com.eldero.stzx.ui.study.test.ShareActivity;
import com.eldero.stzx.ui.study.test.TestActivity;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A course's page (about, lessons, interaction, notes), opened as the course lists open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InnerClassInfTest {
	/**
	 * This is assigned by open(), which each test calls first.
	 */
	private Host host;
	/**
	 * This is reassigned when a test closes the page and reopens it.
	 */
	private InnerClassInf course;

	/** Logs in and opens course 101 (古诗两首, a course with tests) as lixg's course m4. */
	private void open(String user) {
		host = new Host();
		MainActivity main = host.login(user, "123456");
		assertNotNull(main);
		// The course is opened with the name, id 101, m4 and "2", as the doc comment above
		// describes.
		SiTuTools.viewCourse(main, "古诗两首", "101", "m4", "2");
		course = host.waitFor(InnerClassInf.class, 5000);
		assertNotNull(host.screen(), course);
		// Waiting for 静夜思 confirms the lesson list has loaded.
		assertTrue(host.screen(), shows("静夜思"));
	}

	private boolean shows(String text) {
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	@Test
	public void theFirstLessonPlaysAndTheCourseIsInMyCoursesAlready() {
		open("lixg");
		assertTrue(host.screen().contains("春晓"));
		assertTrue(host.click("播放"));
		VideoPlayActivity video = host.waitFor(VideoPlayActivity.class, 5000);
		assertNotNull(host.screen(), video);
		// The expected URL has its port replaced by the business server's port, so the check holds
		// whatever port the server runs on.
		assertEquals("http://127.0.0.1:8090/files/video/1011.mp4".replace("8090", port()),
				video.getIntent().getStringExtra("onlinePlayUrl"));
		assertEquals("静夜思", ((TextView) video.findViewById(R.id.video_play_title)).getText().toString());
		video.finish();
		assertNotNull(host.waitFor(InnerClassInf.class, 5000));

		// The course is already in lixg's courses, so adding it again only raises a toast.
		course.findViewById(R.id.study_title_bar_btn_right1).performClick();
		// This waits for any toast before reading its text.
		assertTrue(host.runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("请不要重复添加,已经在我的课程中了!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDownloadedLessonPlaysItsOwnFileAndAnOtherLessonPlaysOnline() throws Exception {
		open("lixg");
		DownloadManager downloads = DownloadService.getDownloadManager(host.app);
		// The file base URL is the business URL with /agency/ replaced by /files/.
		String files = SiTuTools.getBusinessServerUrl(host.app).replace("/agency/", "/files/");
		String doc = files + "doc/1011-notes.doc", video = files + "video/1011.mp4";
		// Both the lesson notes and lesson 1011's video are queued, each with its own save path
		// under course 101.
		downloads.addNewDownload("古诗两首", 1, "101", doc, "静夜思讲义.doc", FileUtil.getSaveDir(doc, "101", "a1"), true, false, null);
		downloads.addNewDownload("古诗两首", 0, "101", video, "静夜思", FileUtil.getSaveDir(video, "101", "1011"), true, false, null);
		// The test waits up to ten seconds until both downloads are recorded as complete.
		assertTrue(host.runUntil(10000, () -> downloads.queryIsSuccess("101", doc) && downloads.queryIsSuccess("101", video)));
		// The page is closed and opened again so it reads the finished download records.
		course.finish();
		SiTuTools.viewCourse(host.waitFor(MainActivity.class, 5000), "古诗两首", "101", "m4", "2");
		course = host.waitFor(InnerClassInf.class, 5000);
		assertTrue(host.screen(), shows("静夜思"));

		VideoPlayActivity played = play();
		// A downloaded lesson plays with videoType 2 and its local save path. The online lesson
		// below plays with videoType 1 and its URL.
		assertEquals(2, played.getIntent().getIntExtra("videoType", 0));
		assertEquals(downloads.queryByClassIdAndUrl("101", video).getFileSavePath(), played.getIntent().getStringExtra("onlinePlayUrl"));
		played.finish();
		assertNotNull(host.waitFor(InnerClassInf.class, 5000));
		// Tapping 春晓 selects the other, undownloaded lesson before 播放 is tapped.
		assertTrue(host.click("春晓"));
		played = play();
		assertEquals(1, played.getIntent().getIntExtra("videoType", 0));
		assertEquals(files + "video/1012.mp4", played.getIntent().getStringExtra("onlinePlayUrl"));
		played.finish();
		// Without removing these records, the next run would find lesson 1011 already downloaded
		// and play its local file.
		downloads.deleteRecord("101", doc);
		downloads.deleteRecord("101", video);
		// the files go with their records, so a later download of the lesson begins afresh
		new File(FileUtil.getSaveDir(doc, "101", "a1")).delete();
		new File(FileUtil.getSaveDir(video, "101", "1011")).delete();
	}

	/**
	 * This taps 播放 and returns the player activity that opens.
	 */
	private VideoPlayActivity play() {
		assertTrue(host.click("播放"));
		VideoPlayActivity video = host.waitFor(VideoPlayActivity.class, 5000);
		assertNotNull(host.screen(), video);
		return video;
	}

	private static String port() {
		String url = SiTuTools.getBusinessServerUrl(org.robolectric.RuntimeEnvironment.getApplication());
		return url.replaceAll("^http://[^:]+:(\\d+)/.*$", "$1");
	}

	@Test
	public void aNoteIsAddedEditedAndDeleted() {
		open("lixg");
		assertTrue(host.click("笔记"));
		((TextView) course.findViewById(R.id.note_input_editText)).setText("床前明月光");
		course.findViewById(R.id.submit_button).performClick();
		assertTrue(host.screen(), shows("床前明月光"));
		// the text stays in the input until the reply: the note is in once its row is
		assertTrue(host.screen(), host.runUntil(5000, () -> course.findViewById(R.id.noteListview).findViewById(R.id.note_edit) != null));

		// findViewById on the list returns the first row carrying a note_edit button, which is
		// taken to be the new note.
		course.findViewById(R.id.noteListview).findViewById(R.id.note_edit).performClick();
		host.step();
		// The step runs the tap before waiting for the edit screen.
		EditNoteActivity edit = host.waitFor(EditNoteActivity.class, 5000);
		assertNotNull(host.screen(), edit);
		((TextView) edit.findViewById(R.id.content)).setText("疑是地上霜");
		edit.findViewById(R.id.commit).performClick();
		assertNotNull(host.waitFor(InnerClassInf.class, 5000));
		assertTrue(host.screen(), shows("疑是地上霜"));

		course.findViewById(R.id.noteListview).findViewById(R.id.note_delete).performClick();
		host.step();
		assertTrue(host.screen(), host.clickDialog("删除"));
		assertTrue(host.screen(), host.runUntil(5000, () -> !host.screen().contains("疑是地上霜")));
	}

	@Test
	public void aQuestionIsAskedOpenedAndDeleted() {
		open("lixg");
		assertTrue(host.click("互动"));
		// This question belongs to another user and is already on the interaction tab.
		assertTrue(host.screen(), shows("“床前明月光”的“床”是指什么？"));
		assertTrue(host.click("提问"));
		AddAskActivity ask = host.waitFor(AddAskActivity.class, 5000);
		assertNotNull(host.screen(), ask);
		((TextView) ask.findViewById(R.id.content)).setText("“疑”是什么意思？");
		ask.findViewById(R.id.commit).performClick();
		assertNotNull(host.waitFor(InnerClassInf.class, 5000));
		assertTrue(host.screen(), shows("“疑”是什么意思？"));

		// Tapping a question's text opens its detail page with the answer.
		assertTrue(host.click("“床前明月光”的“床”是指什么？"));
		assertNotNull(host.screen(), host.waitFor(QuestionActivity.class, 5000));
		assertTrue(host.screen(), shows("一说是井栏，课本上按床铺理解即可。"));
		host.current().finish();
		assertNotNull(host.waitFor(InnerClassInf.class, 5000));

		// only one's own question has a delete button
		assertTrue(host.click("删除"));
		assertTrue(host.screen(), host.clickDialog("确定"));
		assertTrue(host.screen(), host.runUntil(5000, () -> !host.screen().contains("“疑”是什么意思？")));
	}

	@Test
	public void thePreLessonTestShowsTheAnswersAndTheirSolution() {
		open("lixg");
		assertTrue(host.click("课前测试"));
		TestActivity test = host.waitFor(TestActivity.class, 5000);
		assertNotNull(host.screen(), test);
		assertTrue(host.screen(), shows("课前测试1/2"));
		assertTrue(host.screen().contains("(单选)"));
		ListView options = test.findViewById(R.id.selectListView);
		// Submitting before choosing anything produces only the 请先回答该题目 toast.
		test.findViewById(R.id.commit).performClick();
		host.step();
		assertEquals("请先回答该题目", ShadowToast.getTextOfLatestToast());
		// Option 2 is the list's third row, because row 0 is the question.
		choose(options, 2);
		test.findViewById(R.id.commit).performClick();
		host.step();
		// toolbar2 appears once an answer is submitted. It carries 查看解析 and 下一题.
		assertEquals(View.VISIBLE, test.findViewById(R.id.toolbar2).getVisibility());
		assertTrue(host.click("查看解析"));
		assertNotNull(host.screen(), host.waitFor(SolutionActivity.class, 5000));
		host.current().finish();
		assertNotNull(host.waitFor(TestActivity.class, 5000));

		assertTrue(host.click("下一题"));
		assertTrue(host.screen(), shows("课前测试2/2"));
		assertTrue(host.screen().contains("(多选)"));
		// The multiple choice takes two ticks before the single commit.
		choose(options, 1);
		choose(options, 2);
		test.findViewById(R.id.commit).performClick();
		host.step();
		// 完成 ends the test and returns to the course page.
		assertTrue(host.screen(), host.click("完成"));
		assertNotNull(host.screen(), host.waitFor(InnerClassInf.class, 5000));
	}

	@Test
	public void tappingTheQuestionOfAMultiChoiceQuestionLeavesTheTestUsable() {
		open("lixg");
		assertTrue(host.click("课前测试"));
		TestActivity test = host.waitFor(TestActivity.class, 5000);
		assertNotNull(host.screen(), test);
		assertTrue(host.screen(), shows("课前测试1/2"));
		ListView options = test.findViewById(R.id.selectListView);
		choose(options, 2);
		test.findViewById(R.id.commit).performClick();
		host.step();
		assertTrue(host.click("下一题"));
		assertTrue(host.screen(), shows("课前测试2/2"));
		assertTrue(host.screen().contains("(多选)"));
		// the list's first row is the question itself
		choose(options, 0);
		// A tap on the question row must leave the test screen in front, and the test must stay
		// answerable.
		assertEquals(test, host.current());
		choose(options, 1);
		test.findViewById(R.id.commit).performClick();
		host.step();
		assertEquals(View.VISIBLE, test.findViewById(R.id.toolbar2).getVisibility());
	}

	@Test
	public void aLessonVideoIsDownloadedAndListedForTheCourse() {
		open("lixg");
		// This is the first lesson row's download icon. Its dialog queues the lesson video.
		course.findViewById(R.id.lessonListview).findViewById(R.id.group_download_icon).performClick();
		host.step();
		assertTrue(host.screen(), host.clickDialog("确定"));
		assertEquals("成功添加到下载队列中~", ShadowToast.getTextOfLatestToast());
		// The third title-bar button opens the course's download list.
		course.findViewById(R.id.study_title_bar_btn_right3).performClick();
		DownloadClassItemManage downloads = host.waitFor(DownloadClassItemManage.class, 5000);
		assertNotNull(host.screen(), downloads);
		// The test waits up to ten seconds for the row to offer 打开, then checks it is the 静夜思
		// lesson.
		assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("打开")));
		assertTrue(host.screen().contains("静夜思"));
	}

	@Test
	public void theAfterLessonTestCountsAnOverTickedQuestionWrong() {
		open("lixg");
		VideoPlayActivity video = play();
		// The Robolectric shadow fires the player's completion listener as if playback had ended.
		// The dialog that follows leads to the after-lesson test.
		shadowOf((VideoView) video.findViewById(R.id.video_play_view)).getOnCompletionListener().onCompletion(null);
		assertTrue(host.screen(), host.clickDialog("确定"));
		TestActivity test = host.waitFor(TestActivity.class, 5000);
		assertNotNull(host.screen(), test);
		assertTrue(host.screen(), shows("课后测试1/2"));
		ListView options = test.findViewById(R.id.selectListView);
		choose(options, 1);
		test.findViewById(R.id.commit).performClick();
		host.step();
		assertTrue(host.click("下一题"));
		assertTrue(host.screen(), shows("课后测试2/2"));
		// the answer is 1,2: ticking 3 as well is wrong
		choose(options, 1);
		choose(options, 2);
		choose(options, 3);
		test.findViewById(R.id.commit).performClick();
		host.step();
		assertTrue(host.screen(), host.click("完成"));
		ShareActivity share = host.waitFor(ShareActivity.class, 5000);
		assertNotNull(host.screen(), share);
		// The score reads one correct out of two: the first answer counts and the over-ticked
		// second does not.
		assertEquals("1", ((TextView) share.findViewById(R.id.correctCount)).getText().toString());
		assertEquals("/2", ((TextView) share.findViewById(R.id.totalCount)).getText().toString());
	}

	/** Taps option n (from 1) of the test's list, whose first row is the question. */
	private void choose(ListView options, int n) {
		// The row view at index n is passed along. With the list at its top, getChildAt(n) is the
		// view at position n.
		options.performItemClick(options.getChildAt(n), n, n);
		// The step runs the click's handling before the next tap or commit.
		host.step();
	}
}
