/*
 * Changes one teacher account's password by two routes and checks that bad input is refused. One
 * route is the settings screen with the old password; the other is My Info with a check of the old
 * password first. Each test that changes the password records the new one in changedTo, and the
 * @After method sets it back to 123456 through School, so later tests can still log in with it.
 * loginCode checks the result against the service itself, apart from the screens.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.ModifyPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	private static final String USER = "liuls";
	/**
	 * JUnit makes a new instance per test, so this starts null and stays null unless that test
	 * changed the password.
	 */
	private String changedTo;

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String loginCode(String password) throws Exception {
		// A real login against the service that returns only resCode. The tests expect 10000 for
		// the current password and 11003 for a replaced one.
		return School.post("/Login", "userName", USER, "password", password, "deviceId", "check").getString("resCode");
	}

	@Test
	public void changesItWithTheOldOneFromTheSettings() throws Exception {
		Host host = new Host();
		MainActivity main = host.login(USER, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.personalData).performClick();
		host.step();
		// The menu entry is found by its resource string, so the test follows the label as the app
		// defines it.
		assertTrue(host.click(main.getString(R.string.personal_popup_setting)));
		main.findViewById(R.id.setting_changepassword_layout).performClick();
		ChangePassword change = host.waitFor(ChangePassword.class, 5000);
		assertNotNull(host.screen(), change);

		type(change, R.id.chgpsd_old_psd, "123456");
		type(change, R.id.chgpsd_new_psd, "newpass88");
		type(change, R.id.chgpsd_confirm_new_psd, "newpass88");
		change.findViewById(R.id.top_imageview_right).performClick();
		// A successful change sends the user back to LoginActivity, which is what the test waits
		// for.
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		assertEquals("修改密码成功！！", ShadowToast.getTextOfLatestToast());
		// Set before the login checks so that teardown restores the password even if one of them
		// fails.
		changedTo = "newpass88";
		// The old password now gets 11003 and the new one 10000.
		assertEquals("11003", loginCode("123456"));
		assertEquals("10000", loginCode("newpass88"));
	}

	@Test
	public void changesItByVerifyCodeFromMyInfo() throws Exception {
		Host host = new Host();
		MainActivity main = host.login(USER, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.personalData).performClick();
		host.step();
		assertTrue(host.click(main.getString(R.string.personal_popup_myinfo)));
		MyInfoActivity info = host.waitFor(MyInfoActivity.class, 5000);
		assertNotNull(host.screen(), info);
		info.findViewById(R.id.tv_pwd).performClick();
		CheckPwdActivity check = host.waitFor(CheckPwdActivity.class, 5000);
		assertNotNull(host.screen(), check);

		type(check, R.id.cet_old_pwd, "123456");
		check.findViewById(R.id.btn_check).performClick();
		ModifyPasswordActivity modify = host.waitFor(ModifyPasswordActivity.class, 10000);
		assertNotNull(host.screen(), modify);
		type(modify, R.id.cet_pwd, "newpass99");
		type(modify, R.id.cet_pwd_again, "newpass99");
		modify.findViewById(R.id.btn_send).performClick();
		assertNotNull(host.screen(), host.waitFor(MyInfoActivity.class, 10000));
		// Unlike the settings route, this one returns to MyInfoActivity, and its toast comes from
		// a resource string.
		assertEquals(modify.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		changedTo = "newpass99";
		assertEquals("10000", loginCode("newpass99"));
	}

	@Test
	public void refusesAWrongOldPasswordAndAMismatch() throws Exception {
		Host host = new Host();
		assertNotNull(host.screen(), host.login(USER, "123456"));
		// Started straight after login, skipping the settings screens, since only the refusals are
		// tested.
		ChangePassword change = (ChangePassword) host.start(new Intent(host.app, ChangePassword.class));
		type(change, R.id.chgpsd_old_psd, "123456");
		type(change, R.id.chgpsd_new_psd, "newpass88");
		type(change, R.id.chgpsd_confirm_new_psd, "newpass89");
		change.findViewById(R.id.top_imageview_right).performClick();
		// The mismatch toast is checked right after the click, with no wait.
		assertEquals("新密码与确认密码不一致，请重新输入！！", ShadowToast.getTextOfLatestToast());

		// Clearing the toast makes the wait below end only on a toast from the next attempt.
		ShadowToast.reset();
		type(change, R.id.chgpsd_old_psd, "1234567");
		type(change, R.id.chgpsd_confirm_new_psd, "newpass88");
		change.findViewById(R.id.top_imageview_right).performClick();
		// Waits for any toast, since the text for a wrong old password is not pinned here; it only
		// must not be the success text.
		host.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertNotEquals("修改密码成功！！", ShadowToast.getTextOfLatestToast());
		assertEquals(host.screen(), change, host.current());

		CheckPwdActivity check = (CheckPwdActivity) host.start(new Intent(host.app, CheckPwdActivity.class));
		check.findViewById(R.id.btn_check).performClick();
		// An empty old password gets the hint toast at once.
		assertEquals(check.getString(R.string.check_old_pwd_hint), ShadowToast.getTextOfLatestToast());
		type(check, R.id.cet_old_pwd, "1234567");
		check.findViewById(R.id.btn_check).performClick();
		// The result of runUntil is ignored; the next line asserts the same text, so a timeout
		// still fails.
		host.runUntil(10000, () -> check.getString(R.string.check_old_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(check.getString(R.string.check_old_pwd_error), ShadowToast.getTextOfLatestToast());
		assertEquals(host.screen(), check, host.current());
		// Confirms that no refused attempt changed the password, which is why this test never sets
		// changedTo.
		assertEquals("10000", loginCode("123456"));
	}

	@After
	public void setBack() throws Exception {
		if (changedTo != null) {
			// Sets the password back from the changed one to 123456 through School, not through
			// the screens.
			School.setPassword(USER, changedTo, "123456");
		}
	}
}
