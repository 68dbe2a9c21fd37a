/*
 * A test that logs in as liuls, opens the study tab and taps its search icon. It then types 乘法
 * into the search field. It expects 两位数乘法 to be listed and 古诗两首 to be left out. Finally it opens
 * the found course and waits for its lesson 笔算乘法.
 */
package com.eldero.stzx.ui.study.innerclass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The course search of the main screen's search icon: my courses and the whole library by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InnerClassSearchTest {

	@Test
	public void aKeywordFindsCoursesThatOpen() {
		Host host = new Host();
		MainActivity main = host.login("liuls", "123456");
		assertNotNull(host.screen(), main);
		// The study tab is opened before its search icon is tapped.
		main.findViewById(R.id.main_tab_study).performClick();
		host.step();
		main.findViewById(R.id.main_search).performClick();
		InnerClassSearch search = host.waitFor(InnerClassSearch.class, 5000);
		assertNotNull(host.screen(), search);
		((TextView) search.findViewById(R.id.inner_class_search_layout_cet)).setText("乘法");
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("两位数乘法")));
		// 古诗两首 being absent shows the results are filtered by the keyword.
		assertTrue(host.screen(), !host.screen().contains("古诗两首"));
		assertTrue(host.click("两位数乘法"));
		assertNotNull(host.screen(), host.waitFor(InnerClassInf.class, 5000));
		// 笔算乘法 appearing confirms that the course page has loaded its lessons.
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("笔算乘法")));
	}
}
