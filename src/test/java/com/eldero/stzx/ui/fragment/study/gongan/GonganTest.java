package com.eldero.stzx.ui.fragment.study.gongan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 教学文档: teachers, their documents, one document and its discussions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GonganTest {

	@Test
	public void aTeachersDocumentShowsItsFilesAndDiscussions() {
		Host host = new Host();
		MainActivity main = host.login("lixg", "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.main_tab_study).performClick();
		host.step();
		assertTrue(host.click("我的学习"));
		host.runUntil(5000, () -> host.screen().contains("教学文档"));
		assertTrue(host.click("教学文档"));
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("刘洋")));
		assertTrue(host.click("刘洋"));
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("乘法口诀教学设计")));
		assertTrue(host.click("乘法口诀教学设计"));
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("用游戏帮助学生记住乘法口诀。")));
		assertTrue(host.screen(), host.screen().contains("教案.pdf"));
		assertTrue(host.screen(), host.screen().contains("口诀儿歌"));
		main.findViewById(R.id.detail_bottom_content).performClick();
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("口诀记不住的同学怎么办？")));
		assertTrue(host.click("口诀记不住的同学怎么办？"));
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("可以编成儿歌来唱。")));
		assertTrue(host.screen(), host.screen().contains("好主意，下次试试。"));
	}
}
