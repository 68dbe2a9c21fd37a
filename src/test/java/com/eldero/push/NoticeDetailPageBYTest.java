/*
 * Logs in through Host, then opens NoticeDetailPageBY directly with an intent carrying noticeId
 * n3, noticeType 1 and an empty readTime. It waits for the notice's title, taps the read button,
 * then calls the school server itself through School.post to check that n3 has a read time in
 * date-time form and that another class's notice, n4, is refused.
 */
package com.eldero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.bean.LoginSuccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second notice screen (NoticeDetailPageBY), which no code opens: started directly, it shows and marks a notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailPageBYTest {

	@Test
	public void showsAClassNoticeAndMarksItRead() throws Exception {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("wangba", "123456"));
		// The intent is built by hand and started through Host.start, since nothing in the app
		// opens this screen.
		host.start(new Intent(host.app, NoticeDetailPageBY.class).putExtra("noticeId", "n3").putExtra("noticeType", "1")
				.putExtra("readTime", ""));
		NoticeDetailPageBY detail = host.waitFor(NoticeDetailPageBY.class, 3000);
		assertNotNull(host.screen(), detail);
		TextView title = detail.findViewById(R.id.notice_title);
		assertTrue(host.screen(), host.runUntil(10000, () -> "家长会通知".contentEquals(title.getText())));
		WebView web = detail.findViewById(R.id.notice_content);
		// Robolectric's WebView loads no page, so the client's onPageFinished is called by hand to
		// run whatever the screen does once its content is shown.
		web.getWebViewClient().onPageFinished(web, "");

		detail.findViewById(R.id.read_btn).performClick();
		// The app marks the notice on its own thread; hiding the button is the sign it is done, so
		// the test polls for up to 10 s.
		assertTrue(host.screen(), host.runUntil(10000, () -> detail.findViewById(R.id.read_btn).getVisibility() == View.GONE));
		// A direct /ReadNotice call for the same notice must give a readTime of four-digit year,
		// month, day and a 24-hour time.
		String readTime = School.post("/ReadNotice", "token", LoginSuccessInfo.getInstance().token, "type", "class",
				"noticeId", "n3").getString("readTime");
		assertTrue(readTime, readTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// a notice of another class is not given
		assertEquals("11073", School.post("/NoticeDetail", "token", LoginSuccessInfo.getInstance().token, "type", "class",
				"noticeId", "n4").getString("resCode"));
	}
}
