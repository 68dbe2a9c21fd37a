/*
 * Logs in as zhangxm through the Host helper, then checks the login screen's refusal of a wrong
 * password and of an empty password field.
 */
package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logsInToTheMainScreen() {
		Host host = new Host();
		MainActivity main = host.login("zhangxm", "123456");
		// Runs for 3 s so that the main screen settles before its screen dump is printed.
		host.runUntil(3000, () -> false);
		System.out.println(host.screen());
		assertNotNull(host.screen(), main);
	}

	@Test
	public void refusesWrongPasswordAndEmptyFields() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		assertNotNull(host.screen(), login);

		((EditText) login.findViewById(R.id.editusername)).setText("zhangxm");
		((EditText) login.findViewById(R.id.editpassword)).setText("654321");
		login.findViewById(R.id.ok).performClick();
		// The first toast comes only after the server has answered, hence the wait of up to 10 s.
		host.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.editpassword)).setText("");
		login.findViewById(R.id.ok).performClick();
		// The empty password is refused without a server call, so one step is enough before
		// reading the toast.
		host.step();
		assertEquals(host.app.getString(R.string.username_password_notnull), ShadowToast.getTextOfLatestToast());
		// No main screen may appear within 1 s.
		assertNull(host.waitFor(MainActivity.class, 1000));
	}
}
