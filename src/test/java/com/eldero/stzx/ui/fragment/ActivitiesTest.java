/*
 * Logs in as wangxh and taps the 活动 text in the top-most window that shows it, then waits for
 * ActiInf. It checks that the city appears and that the first tab is selected, taps each other tab
 * in turn, then checks that the launch button opens PublishActi.
 */
package com.eldero.stzx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.acti.ActiInf;
import com.eldero.stzx.ui.mianactivity.acti.PublishActi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 活动 on the more tab (FourthlyMoreFragment) opens the activities (ActiInf) at the city the device is in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Test
	public void opensTheActivitiesAtTheLocatedCityAndSwitchesTabs() {
		Host host = new Host();
		MainActivity main = host.login("wangxh", "123456");
		assertNotNull(host.screen(), main);
		assertTrue(host.click("活动"));
		ActiInf acti = host.waitFor(ActiInf.class, 5000);
		assertNotNull(host.screen(), acti);
		// the location stand-in's city is the title's right button
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("深圳市")));
		// The featured label shows while the first tab, selected on opening, is active.
		assertTrue(host.screen().contains("活动精选"));
		assertTrue(acti.findViewById(R.id.acti_good_choose).isSelected());

		acti.findViewById(R.id.acti_find).performClick();
		// A step after each tab click lets the main looper run the switch before selection and
		// text are checked.
		host.step();
		assertTrue(acti.findViewById(R.id.acti_find).isSelected());
		assertFalse(host.screen().contains("活动精选"));
		acti.findViewById(R.id.acti_mine).performClick();
		host.step();
		assertTrue(acti.findViewById(R.id.acti_mine).isSelected());
		// The content area stays visible on the "mine" tab.
		assertEquals(View.VISIBLE, acti.findViewById(R.id.acti_inf_content).getVisibility());

		acti.findViewById(R.id.acti_launch).performClick();
		assertNotNull(host.screen(), host.waitFor(PublishActi.class, 5000));
	}
}
