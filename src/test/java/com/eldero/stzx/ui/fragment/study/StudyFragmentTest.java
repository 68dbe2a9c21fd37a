package com.eldero.stzx.ui.fragment.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.ui.study.innerclass.InnerClassList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The study tab: the my-study summary row and the internal course folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StudyFragmentTest {

	@Test
	public void theSummaryShowsCoursesStudyTimeAndTodaysRank() {
		StudyTab tab = new StudyTab("lixg").myStudy();
		// lixg has course 101 added and courses 101 and 102 given to his class; 150 s of study
		assertEquals("2", ((TextView) tab.main.findViewById(R.id.my_course_count_tv)).getText().toString());
		assertEquals("2分钟", ((TextView) tab.main.findViewById(R.id.study_time_tv)).getText().toString());
		assertEquals("1", ((TextView) tab.main.findViewById(R.id.ranking_tv)).getText().toString());
		// kept for the next start, when the row shows before the server answers
		assertEquals("2", MyApp.getInstance().readString("StudyNum", ""));
	}

	@Test
	public void foldersOpenDownToACourse() {
		StudyTab tab = new StudyTab("liuls");
		assertTrue(tab.shows("数学"));
		assertTrue(tab.host.click("语文"));
		assertNotNull(tab.host.waitFor(InnerClassList.class, 5000));
		assertTrue(tab.shows("古诗词"));
		assertTrue(tab.host.click("古诗词"));
		assertTrue(tab.shows("古诗两首"));
		assertTrue(tab.host.click("古诗两首"));
		InnerClassInf course = tab.host.waitFor(InnerClassInf.class, 5000);
		assertNotNull(tab.host.screen(), course);
		assertTrue(tab.host.screen(), tab.shows("静夜思"));
		assertTrue(tab.host.screen().contains("春晓"));
	}
}
