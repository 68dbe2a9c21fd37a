/*
 * A single test follows a lesson attachment from download to deletion. It opens a course with
 * SiTuTools.viewCourse, downloads the document after a confirm dialog, and waits until the
 * download manager records success for class "101" and the file's URL. It then opens the file as a
 * PDF, reaches it again through the my-study cache screens, and deletes every cached item there,
 * checking that the file and its records are gone. row() and has() find a list row by searching
 * its whole view subtree for a TextView with exactly the given text.
 */
package com.eldero.stzx.ui.fragment.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.mystudy.download.DownLoadFileManage;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.study.innerclass.DownloadClassCacheManage;
import com.eldero.stzx.ui.study.innerclass.DownloadClassItemManage;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.qycloud.android.app.ui.pdf.MuPDFActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 离线缓存: a lesson attachment downloaded on the course page, opened, listed under 我的学习 and deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OfflineCacheTest {

	@Test
	public void aDownloadedAttachmentOpensFromTheCacheListAndIsDeletedThere() {
		StudyTab tab = new StudyTab("lixg");
		Host host = tab.host;
		// "101" is also the class id later passed to the download manager queries for this course.
		SiTuTools.viewCourse(tab.main, "古诗两首", "101", "m4", "2");
		InnerClassInf course = host.waitFor(InnerClassInf.class, 5000);
		assertNotNull(host.screen(), course);
		assertTrue(host.screen(), tab.shows("静夜思"));
		// the lesson opens to its attachments
		assertTrue(host.click("静夜思"));
		assertTrue(host.screen(), tab.shows("静夜思讲义.doc"));
		assertTrue(host.click("静夜思讲义.doc"));
		// Before the download, tapping the attachment only shows this toast.
		assertEquals("文件未下载,请先下载~", ShadowToast.getTextOfLatestToast());

		// The download starts from the row's own download icon, not from the row, and a confirm
		// dialog follows.
		row(course.findViewById(R.id.lessonListview), "静夜思讲义.doc").findViewById(R.id.item_download_icon).performClick();
		host.step();
		assertTrue(host.screen(), host.clickDialog("确定"));
		// The file URL is derived from the business server URL: a base ending in /agency/ becomes
		// one ending in /files/doc/1011-notes.doc.
		String url = SiTuTools.getBusinessServerUrl(host.app).replace("/agency/", "/files/doc/1011-notes.doc");
		assertTrue(host.runUntil(10000, () -> DownloadService.getDownloadManager(host.app).queryIsSuccess("101", url)));
		// The saved path comes from the download record, and the File is kept so the deletion can
		// be checked at the end.
		File file = new File(DownloadService.getDownloadManager(host.app).queryByClassIdAndUrl("101", url).getFileSavePath());
		assertTrue(file.isFile());
		// a document opens as its PDF copy, fetched from the server
		assertTrue(host.click("静夜思讲义.doc"));
		MuPDFActivity pdf = host.waitFor(MuPDFActivity.class, 10000);
		assertNotNull(host.screen(), pdf);
		assertTrue(pdf.getIntent().getData().getPath().endsWith(".pdf"));
		assertTrue(host.screen().contains("静夜思讲义.doc"));
		pdf.finish();
		course.finish();
		// Finishing the PDF screen and the course page must bring MainActivity back before
		// myStudy() is called again.
		assertNotNull(host.waitFor(MainActivity.class, 5000));

		tab.myStudy();
		tab.main.findViewById(R.id.innerclass_mystudy_download).performClick();
		assertNotNull(host.screen(), host.waitFor(DownLoadFileManage.class, 5000));
		assertTrue(host.screen(), tab.shows("古诗两首"));
		assertTrue(host.click("古诗两首"));
		DownloadClassItemManage items = host.waitFor(DownloadClassItemManage.class, 5000);
		assertNotNull(host.screen(), items);
		assertTrue(host.screen(), tab.shows("静夜思讲义.doc"));
		// In the cache item list the file opens from the row's manage text view, not from the row
		// itself.
		row(items.findViewById(R.id.download_class_item_manage_layout_lv), "静夜思讲义.doc")
				.findViewById(R.id.download_class_item_manage_layout_item_manage_tv).performClick();
		assertNotNull(host.screen(), host.waitFor(MuPDFActivity.class, 5000));
		host.current().finish();
		assertNotNull(host.waitFor(DownloadClassItemManage.class, 5000));

		items.findViewById(R.id.study_title_bar_btn_right1).performClick();
		DownloadClassCacheManage cache = host.waitFor(DownloadClassCacheManage.class, 5000);
		assertNotNull(host.screen(), cache);
		// 删除 with nothing selected only shows a toast; 全选 must select the items before the delete
		// goes on.
		assertTrue(host.click("删除"));
		assertEquals("请先选择要清除的项~", ShadowToast.getTextOfLatestToast());
		assertTrue(host.click("全选"));
		assertTrue(host.click("删除"));
		assertTrue(host.screen(), host.clickDialog("确定"));
		assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(host.screen(), host.screen().contains("暂无缓存课程"));
		// Deleting removes both the saved file and every download record of class "101".
		assertFalse(file.exists());
		assertTrue(DownloadService.getDownloadManager(host.app).queryByClassId("101").isEmpty());
		cache.finish();
		assertEquals(items, host.waitFor(DownloadClassItemManage.class, 5000));
		// Back on the item list, the deleted course leaves it showing 暂无数据.
		assertTrue(host.screen(), tab.shows("暂无数据"));
	}

	/** The row of a list that shows this text. */
	private static View row(ViewGroup list, String text) {
		// Only the list's direct children are tried as rows; has() searches each one's whole
		// subtree.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		// An AssertionError ends the test with the missing text named instead of returning null.
		throw new AssertionError("no row " + text);
	}

	private static boolean has(View v, String text) {
		// contentEquals needs the whole text to match, so a label that only contains the text is
		// not a hit.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		// The search goes depth first and stops at the first match.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (has(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
