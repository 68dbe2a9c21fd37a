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

	private static void fill(RegisterActivity r, String nick, String pwd, String email) {
		((EditText) r.findViewById(R.id.register_nickname)).setText(nick);
		((EditText) r.findViewById(R.id.register_password)).setText(pwd);
		((EditText) r.findViewById(R.id.register_xpassword)).setText(pwd);
		((EditText) r.findViewById(R.id.register_username)).setText(email);
		r.findViewById(R.id.register_btn).performClick();
	}

	@Test
	public void registersFromTheLoginScreenAndLogsInWithTheNewAccount() {
		Host host = new Host();
		host.launch();
		assertNotNull(host.screen(), host.waitFor(LoginActivity.class, 10000));
		assertTrue(host.screen(), host.click("注册"));
		RegisterActivity r = host.waitFor(RegisterActivity.class, 5000);
		assertNotNull(host.screen(), r);
		String nick = "reg" + System.currentTimeMillis() % 1000000;
		fill(r, nick, "abc12", nick + "@home.example");
		assertEquals("密码长度过短，请重新输入", ShadowToast.getTextOfLatestToast());

		fill(r, nick, "abc123", nick + "@home.example");
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		assertNotNull(host.screen(), login);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.editusername)).setText(nick + "@home.example");
		((EditText) login.findViewById(R.id.editpassword)).setText("abc123");
		login.findViewById(R.id.ok).performClick();
		assertNotNull(host.screen(), host.waitFor(MainActivity.class, 30000));
	}
}
