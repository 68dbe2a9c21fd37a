/*
 * Opens RegisterActivity from the login screen's 注册 and submits the form with fill. It checks the
 * password length, email format, matching passwords and a taken email. A successful registration
 * returns to login, where the new account can log in.
 */
package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register: the login screen's 注册 opens RegisterActivity (/Register), which goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Sets all four fields and presses register, so every call submits the form.
	 */
	private static void fill(RegisterActivity r, String nick, String pwd, String pwd2, String email) {
		((EditText) r.findViewById(R.id.register_nickname)).setText(nick);
		((EditText) r.findViewById(R.id.register_password)).setText(pwd);
		((EditText) r.findViewById(R.id.register_xpassword)).setText(pwd2);
		((EditText) r.findViewById(R.id.register_username)).setText(email);
		r.findViewById(R.id.register_btn).performClick();
	}

	/** The app's start, then the login screen's 注册. */
	private static RegisterActivity open(Host host) {
		host.launch();
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		assertTrue(host.screen(), host.click("注册"));
		RegisterActivity r = host.waitFor(RegisterActivity.class, 5000);
		assertNotNull(host.screen(), r);
		return r;
	}

	@Test
	public void registersFromTheLoginScreenAndLogsInWithTheNewAccount() {
		Host host = new Host();
		RegisterActivity r = open(host);
		// The time mod 1000000 gives up to six digits, so each run registers a new email; a time
		// ending in 1234567 gives reg234567.
		String nick = "reg" + System.currentTimeMillis() % 1000000;
		fill(r, nick, "abc12", "abc12", nick + "@home.example");
		// A five-character password is refused at once, before any server call.
		assertEquals("密码长度过短，请重新输入", ShadowToast.getTextOfLatestToast());

		fill(r, nick, "abc123", "abc123", nick + "@home.example");
		// The successful registration returns to the login screen with a toast.
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		assertNotNull(host.screen(), login);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.editusername)).setText(nick + "@home.example");
		((EditText) login.findViewById(R.id.editpassword)).setText("abc123");
		login.findViewById(R.id.ok).performClick();
		assertNotNull(host.screen(), host.waitFor(MainActivity.class, 30000));
	}

	@Test
	public void refusesBadInputAndATakenEmail() {
		Host host = new Host();
		RegisterActivity r = open(host);
		// An address without @ is refused locally.
		fill(r, "newkid", "abc123", "abc123", "newkid.home.example");
		assertEquals("邮箱格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
		fill(r, "newkid", "abc123", "abc124", "newkid@home.example");
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

		// Only the server knows that this email is taken, so the test waits up to 10 s for its
		// toast.
		fill(r, "newkid", "abc123", "abc123", "zhangxm@school.example");
		host.runUntil(10000, () -> "邮箱已经存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("邮箱已经存在", ShadowToast.getTextOfLatestToast());
		assertTrue(host.screen(), host.current() instanceof RegisterActivity);
	}
}
