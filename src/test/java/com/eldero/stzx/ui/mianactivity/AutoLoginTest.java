/*
 * Checks what happens when the app starts again after a login: the launch reaches MainActivity
 * with isAutoLogin set, and it logs in again from the saved data. The tests cover a fresh token
 * together with an authenticated XMPP connection, a parent's child id being loaded again after it
 * was cleared in memory, and a password changed on the server sending the user back to the login
 * screen. The last test puts lixg's password back in finally so that other tests can still use it.
 */
package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The next start after a login: LoadActivity -> MainActivity(isAutoLogin) -> /Login with the saved token. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Test
	public void nextStartLogsInAgainWithTheSavedLogin() {
		Host host = new Host();
		MainActivity first = host.login("zhangxm", "123456");
		assertNotNull(host.screen(), first);
		// The token saved by the first login, kept to show that the automatic login gets a new
		// one.
		String token = MyApp.getInstance().readString("Token", "");
		// Ends the first session's screen, so that launch starts the app from the beginning.
		first.finish();
		host.step();

		host.launch();
		MainActivity main = host.waitFor(MainActivity.class, 10000);
		assertNotNull(host.screen(), main);
		assertTrue(main.getIntent().getBooleanExtra("isAutoLogin", false));
		// Waits for both the token change and XMPP authentication; the result is not asserted,
		// because the three assertions below check each part on its own.
		host.runUntil(20000, () -> !token.equals(MyApp.getInstance().readString("Token", ""))
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated());
		assertNotEquals(token, MyApp.getInstance().readString("Token", ""));
		// The saved token must match the one held in the in-memory login info.
		assertEquals(LoginSuccessInfo.getInstance().token, MyApp.getInstance().readString("Token", ""));
		assertTrue(XmppConnectionManager.getInstance().getConnection().isAuthenticated());
	}

	@Test
	public void aParentsChildIsLoadedAgain() {
		Host host = new Host();
		MainActivity first = host.login("wangba", "123456");
		assertNotNull(host.screen(), first);
		first.finish();
		host.step();
		// With childId cleared in memory, only the automatic login can set it again; the test
		// expects 1005 for wangba.
		LoginSuccessInfo.getInstance().childId = null;

		host.launch();
		host.runUntil(20000, () -> LoginSuccessInfo.getInstance().childId != null);
		assertEquals("1005", LoginSuccessInfo.getInstance().childId);
	}

	@Test
	public void passwordChangedSinceSendsBackToLogin() throws Exception {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("lixg", "123456"));
		// the password is changed elsewhere
		assertEquals("10000", School.post("/SubmitPassword", "token", LoginSuccessInfo.getInstance().token, "userId", "1003",
				"oldPassword", "123456", "newPassword", "654321").getString("resCode"));
		// finally restores password 123456 even when an assertion fails, so later tests that log
		// in as lixg keep working.
		try {
			host.launch();
			host.runUntil(20000, () -> host.current() instanceof LoginActivity);
			assertTrue(host.screen(), host.current() instanceof LoginActivity);
			assertEquals(host.app.getString(R.string.password_modified), ShadowToast.getTextOfLatestToast());
			// IsLoginSuc stays "1" even though the user is sent back to login.
			assertEquals("1", MyApp.getInstance().readString("IsLoginSuc", ""));
		} finally {
			School.setPassword("lixg", "654321", "123456");
		}
	}
}
