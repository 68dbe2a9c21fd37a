package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void logsInToTheMainScreen() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		assertNotNull(host.screen(), login);
		((EditText) login.findViewById(R.id.editusername)).setText("zhangxm");
		((EditText) login.findViewById(R.id.editpassword)).setText("123456");
		login.findViewById(R.id.ok).performClick();
		MainActivity main = host.waitFor(MainActivity.class, 30000);
		host.runUntil(3000, () -> false);
		System.out.println(host.screen());
		assertNotNull(host.screen(), main);
	}
}
