/*
 * A parent opens a homework guidance entry from the HomeworkHelp list, confirms it on
 * HomeworkHelpDetails and returns to the list. The service must then report guidance g1 as
 * confirmed.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.myCenter.MyCentre;
import com.eldero.stzx.utils.tools.SiTuTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 作业辅导: a parent reads the coach's guidance for his child and confirms it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkHelpTest {

	@Test
	public void aParentConfirmsTheGuidance() throws Exception {
		Host host = new Host();
		HomeworkHelp list = MyCentre.open(host, "lima", "作业辅导", HomeworkHelp.class, "《静夜思》默写辅导");
		// The click goes to the row's inner layout, which is the view that opens the details.
		MyCentre.row(list, "《静夜思》默写辅导").findViewById(R.id.item_homework_help_layout).performClick();
		HomeworkHelpDetails detail = host.waitFor(HomeworkHelpDetails.class, 5000);
		MyCentre.see(host, "2024-10-09 19:00:00");
		detail.findViewById(R.id.homework_help_details_confirm).performClick();
		assertTrue(host.runUntil(5000, () -> "作业辅导确定成功！！".equals(ShadowToast.getTextOfLatestToast())));
		// After the success toast, the list screen must be current again.
		assertNotNull(host.waitFor(HomeworkHelp.class, 3000));
		JSONObject g = School.post("/HomeworkGuideDetail", "token", SiTuTools.getToken(), "homeworkGuideId", "g1");
		// isSure 1 is what the confirm button stores for guidance g1.
		assertEquals("1", g.getString("isSure"));
	}
}
