/*
 * Drives the teaching-document screens through a logged-in main screen. Each test first calls
 * openDocument, which logs in, switches to the study tab and clicks down through 我的学习, 教学文档, a
 * teacher and one document until that document's intro text shows; this also leaves main set for
 * the view lookups that follow. The tests then check the file list and the discussions, leaving a
 * document while a PDF downloads, an image and a video attachment, a teacher publishing a
 * discussion, and paging through 42 discussions. School.post calls go straight to the server,
 * either to seed data or to read the list the screen is compared with.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.dto.result.CourseDiscussionParentResult;
import com.eldero.stzx.dto.result.DocCourseInfoResult;
import com.eldero.stzx.ui.xdb.common.util.GongAnDBUtils;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 教学文档: teachers, their documents, one document and its discussions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GonganTest {
	/**
	 * JUnit makes a new GonganTest object for each test method, so every test gets its own Host.
	 */
	private final Host host = new Host();
	/**
	 * Set by openDocument and null until then, so each test must open a document before it looks
	 * up any view.
	 */
	private MainActivity main;

	/** Logs in and opens 刘洋's document 乘法口诀教学设计 from the study tab. */
	private void openDocument(String user) {
		// The intro sentence is the text openDocument waits for, to know that the document page
		// has loaded.
		openDocument(user, "刘洋", "乘法口诀教学设计", "用游戏帮助学生记住乘法口诀。");
	}

	/** Logs in and opens a teacher's document from the study tab. */
	private void openDocument(String user, String teacher, String document, String intro) {
		main = host.login(user, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.main_tab_study).performClick();
		host.step();
		assertTrue(host.click("我的学习"));
		// The result is not asserted; if 教学文档 never appears, the click on the next line fails
		// instead.
		host.runUntil(5000, () -> host.screen().contains("教学文档"));
		assertTrue(host.click("教学文档"));
		// Each level waits up to 5 s for its text before clicking, because these lists arrive from
		// the server.
		assertTrue(host.screen(), shows(teacher));
		assertTrue(host.click(teacher));
		assertTrue(host.screen(), shows(document));
		assertTrue(host.click(document));
		assertTrue(host.screen(), shows(intro));
	}

	/**
	 * Polls for up to 5000 ms for the text anywhere on the screen and returns whether it appeared
	 * in time.
	 */
	private boolean shows(String text) {
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	@Test
	public void aTeachersDocumentShowsItsFilesAndDiscussions() {
		openDocument("lixg");
		assertTrue(host.screen(), host.screen().contains("教案.pdf"));
		assertTrue(host.screen(), host.screen().contains("口诀儿歌"));
		// Switches the document page to its discussion part.
		main.findViewById(R.id.detail_bottom_content).performClick();
		assertTrue(host.screen(), shows("口诀记不住的同学怎么办？"));
		// a student cannot open a discussion
		assertFalse(host.screen(), host.screen().contains("发表讨论"));
		assertTrue(host.click("口诀记不住的同学怎么办？"));
		assertTrue(host.screen(), shows("可以编成儿歌来唱。"));
		assertTrue(host.screen(), host.screen().contains("好主意，下次试试。"));
	}

	@Test
	public void leavingADocumentWhileItsPdfDownloadsOpensNothing() {
		openDocument("lixg");
		ListView files = main.findViewById(R.id.fileListView);
		int at = 0;
		// Finds the adapter position of 教案.pdf by the item's name instead of assuming where it
		// sits in the list.
		while (!"教案.pdf".equals(((DocCourseInfoResult.GonganFile) files.getItemAtPosition(at)).getName())) {
			at++;
		}
		String url = ((DocCourseInfoResult.GonganFile) files.getItemAtPosition(at)).getUrl();
		// Clicking the row starts the download; back is pressed right away, so the document closes
		// while the file is still loading.
		files.performItemClick(files.getChildAt(at), at, at);
		main.findViewById(R.id.gongan_detail_back).performClick();
		// The download's end is seen through the app's download database: queryHasDownload for the
		// file's URL turns non-null once the file is recorded there.
		assertTrue(host.runUntil(5000, () -> GongAnDBUtils.getInstance(host.app).queryHasDownload(url) != null));
		host.step();
		// One step later the main screen is still current and the document's intro is gone, so the
		// finished download opened nothing over it.
		assertTrue(host.screen(), host.current() == main);
		assertFalse(host.screen(), host.screen().contains("用游戏帮助学生记住乘法口诀。"));
	}

	@Test
	public void anImageAttachmentIsShownAndTheRecordingPlays() {
		openDocument("lixg");
		assertTrue(host.click("板书.png"));
		// A null from waitFor means the viewer did not appear within 5 s, and the assertion below
		// reports the screen.
		ImageGeneralShow show = host.waitFor(ImageGeneralShow.class, 5000);
		assertNotNull(host.screen(), show);
		assertEquals("板书.png", ((TextView) show.findViewById(R.id.weixuetang_title)).getText().toString());
		ImageView iv = show.findViewById(R.id.iv);
		// The drawable becomes a BitmapDrawable once the image has loaded; the next check rules
		// out the fail image by its resource id.
		assertTrue(host.runUntil(5000, () -> iv.getDrawable() instanceof BitmapDrawable));
		// the picture from the server, not the failure image
		assertNotEquals(R.drawable.fail, shadowOf(iv.getDrawable()).getCreatedFromResId());
		show.findViewById(R.id.back_button).performClick();
		assertNotNull(host.waitFor(MainActivity.class, 5000));
		// the recording plays online
		main.findViewById(R.id.course_res_img).performClick();
		VideoPlayActivity video = host.waitFor(VideoPlayActivity.class, 5000);
		assertNotNull(host.screen(), video);
		// Only the suffix is checked, because the host part comes from the configured server URL.
		assertTrue(video.getIntent().getStringExtra("onlinePlayUrl").endsWith("/files/gongan/d1-class.mp4"));
	}

	@Test
	public void theTeacherPublishesADiscussionButNotAnEmptyOne() {
		// liuls gets the 发表讨论 button, which lixg does not see in the first test.
		openDocument("liuls");
		main.findViewById(R.id.detail_bottom_content).performClick();
		assertTrue(host.screen(), shows("口诀记不住的同学怎么办？"));
		assertTrue(host.click("发表讨论"));
		assertTrue(host.screen(), shows("发布"));
		assertTrue(host.click("发布"));
		// The toast is read right after the click, so the empty field is refused on the spot and
		// nothing is sent.
		assertEquals("发送内容不能为空.", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.publish_content)).setText("九九乘法表怎么背得快？");
		assertTrue(host.click("发布"));
		assertTrue(host.screen(), host.runUntil(5000, () -> "发送成功.".equals(ShadowToast.getTextOfLatestToast())));
		// The new discussion shows up next to the one that was already there.
		assertTrue(host.screen(), shows("九九乘法表怎么背得快？"));
		assertTrue(host.screen().contains("口诀记不住的同学怎么办？"));
	}

	@Test
	public void aLongDiscussionListPagesToItsEnd() throws Exception {
		// 陈静's document has none; she opens 42, more than two pages of 20
		openDocument("chenls", "陈静", "古诗朗读指导", "朗读的节奏与停顿。");
		for (int i = 1; i <= 42; i++) {
			// Seeds the server directly, using the token of the login openDocument made, before
			// the discussion part is opened so that its first load already sees all 42.
			School.post("/publishDocDiscussion", "token", SiTuTools.getToken(), "coid", "d2", "content", "讨论" + i);
		}
		main.findViewById(R.id.detail_bottom_content).performClick();
		assertTrue(host.screen(), shows("古诗朗读指导课堂"));
		ListView rows = main.findViewById(R.id.discussion_request_listview);
		// More than two rows means the first page has arrived.
		assertTrue(host.runUntil(5000, () -> rows.getCount() > 2));
		// Must return true; after it, the list holds every page that was loaded.
		assertTrue(host.screen(), host.pageToTheEnd(rows));
		List<String> shown = new ArrayList<>(), all = new ArrayList<>();
		// Only the adapter positions between the header views and the footer views hold
		// discussions, so the casts skip them.
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
			shown.add(((CourseDiscussionParentResult) rows.getItemAtPosition(i)).getTitle());
		}
		// With count 100 a single request returns all 42 in the server's order. Comparing the
		// lists checks both count and order, so a page that is repeated or skipped fails the test.
		for (Object o : School.post("/getDocCourseDiscussionList", "token", SiTuTools.getToken(), "coid", "d2", "count", "100")
				.getJSONArray("discussionList")) {
			all.add(((JSONObject) o).getString("title"));
		}
		assertEquals(42, all.size());
		assertEquals(all, shown);
	}
}
