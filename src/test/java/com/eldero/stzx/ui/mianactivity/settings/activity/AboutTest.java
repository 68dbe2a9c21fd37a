/*
 * Starts the About screen straight from an Intent, with no login, and checks that it shows the
 * app's name and a version string.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldero.stzx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About: the settings screens open it; here it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void showsTheAppAndItsVersion() {
		Host host = new Host();
		host.start(new Intent(host.app, About.class));
		assertTrue(host.screen(), host.screen().contains("v1.0"));
		assertTrue(host.screen(), host.screen().contains("数字学校"));
	}
}
