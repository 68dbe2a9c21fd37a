/*
 * Robolectric tests that log in through Host, reach a logout control by a different route in each
 * test and confirm the dialog where one appears. The login token is read from LoginSuccessInfo
 * right after each login and before the logout runs. assertLoggedOut then checks three things: the
 * app is back on LoginActivity with the success toast, the server answers resCode 11011 when that
 * old token is posted to /LogOut again, and the XMPP connection is absent or closed. The second
 * test logs in again on the login screen it ended on, so it checks a second session.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	/**
	 * Both tests log in as this user with password 123456 and expect its server userId to be
	 * "4001".
	 */
	private static final String USER = "zhangba";

	/** The session the app held has ended: the server refuses its token, the chat connection is closed. */
	private static void assertLoggedOut(Host host, String token, String userId) throws Exception {
		// host.screen() is the failure message here and throughout, so a failed wait shows what
		// was on screen instead.
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// The server is asked directly with the captured token. The session counts as ended only
		// if the server answers resCode 11011.
		assertEquals("11011", School.post("/LogOut", "token", token, "userId", userId).getString("resCode"));
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
		// This passes when no connection was ever made (null) as well as when one exists but is
		// closed.
		assertFalse(conn != null && conn.isConnected());
	}

	@Test
	public void logsOutFromTheSettingsOfTheMainScreen() throws Exception {
		Host host = new Host();
		MainActivity main = host.login(USER, "123456");
		assertNotNull(host.screen(), main);
		// The token is captured now because assertLoggedOut replays it after the logout.
		String token = LoginSuccessInfo.getInstance().token;
		main.findViewById(R.id.personalData).performClick();
		// host.step() lets the menu opened by the tap appear before host.click searches for its
		// entry text.
		host.step();
		assertTrue(host.click(main.getString(R.string.personal_popup_setting)));
		main.findViewById(R.id.setting_logout_layout).performClick();
		host.step();
		assertTrue(host.screen(), host.clickDialog(main.getString(R.string.lay_login_out_sure_btn)));
		assertLoggedOut(host, token, "4001");
	}

	@Test
	public void logsOutFromMyInfoAndFromTheSettingsScreen() throws Exception {
		Host host = new Host();
		MainActivity main = host.login(USER, "123456");
		assertNotNull(host.screen(), main);
		String token = LoginSuccessInfo.getInstance().token;
		main.findViewById(R.id.personalData).performClick();
		host.step();
		assertTrue(host.click(main.getString(R.string.personal_popup_myinfo)));
		MyInfoActivity info = host.waitFor(MyInfoActivity.class, 5000);
		assertNotNull(host.screen(), info);
		info.findViewById(R.id.logout).performClick();
		host.step();
		// This dialog's button is matched by its literal text, not by a string resource as in the
		// first test.
		assertTrue(host.screen(), host.clickDialog("确定"));
		assertLoggedOut(host, token, "4001");

		// the Settings activity (which no screen opens) logs out the same way
		LoginActivity login = (LoginActivity) host.current();
		((EditText) login.findViewById(R.id.editusername)).setText(USER);
		((EditText) login.findViewById(R.id.editpassword)).setText("123456");
		// Host is already on LoginActivity after the first logout, so the second login fills in
		// and submits the form itself.
		login.findViewById(R.id.ok).performClick();
		assertNotNull(host.screen(), host.waitFor(MainActivity.class, 30000));
		// The first token is dead by now, so the second session's token replaces it before the
		// next check.
		token = LoginSuccessInfo.getInstance().token;
		Settings settings = (Settings) host.start(new Intent(host.app, Settings.class));
		// No dialog is confirmed after this tap, so the test expects this screen to log out on the
		// tap alone.
		settings.findViewById(R.id.setting_logout_layout).performClick();
		assertLoggedOut(host, token, "4001");
	}
}
