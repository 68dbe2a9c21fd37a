/*
 * Covers the lost-password flow. LosePasswordActivity uses one field and one button for two steps:
 * first an account, to which the server mails a code, then that code. After it,
 * ModifyPasswordActivity takes the new password twice and returns to login. The second test feeds
 * bad input through send, and the third starts ModifyPasswordActivity directly and feeds passwords
 * through twice. changed marks a reset that succeeded, so setBack can restore the old password
 * afterwards.
 */
package com.eldero.stzx.ui.mianactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	/**
	 * The account to reset; its password is 123456 at the start, which the last test relies on
	 * when it logs in.
	 */
	private static final String MAIL = "zhaoxl@school.example";
	/**
	 * Set only after the server confirmed the new password; setBack reads it.
	 */
	private boolean changed;

	@Test
	public void resetsThePasswordByMailCodeAndLogsInWithIt() throws Exception {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitFor(LoginActivity.class, 10000);
		assertNotNull(host.screen(), login);
		login.findViewById(R.id.lose_passWord).performClick();
		LosePasswordActivity lose = host.waitFor(LosePasswordActivity.class, 5000);
		assertNotNull(host.screen(), lose);

		// 1: the account; the server mails a code
		((EditText) lose.findViewById(R.id.cet_username)).setText(MAIL);
		lose.findViewById(R.id.btn_send).performClick();
		// The result is not asserted; the hint check below fails if the screen did not move on.
		host.runUntil(10000, () -> lose.getString(R.string.send_check_success).equals(ShadowToast.getTextOfLatestToast()));
		// The field's hint changing to check_hint shows that the screen has moved to the code
		// step.
		assertEquals(host.screen(), lose.getString(R.string.check_hint),
				((EditText) lose.findViewById(R.id.cet_username)).getHint().toString());

		// 2: the code from the mail
		((EditText) lose.findViewById(R.id.cet_username)).setText(School.lastCode(MAIL));
		lose.findViewById(R.id.btn_send).performClick();
		ModifyPasswordActivity modify = host.waitFor(ModifyPasswordActivity.class, 10000);
		assertNotNull(host.screen(), modify);

		// 3: the new password twice
		((EditText) modify.findViewById(R.id.cet_pwd)).setText("newpass77");
		((EditText) modify.findViewById(R.id.cet_pwd_again)).setText("newpass77");
		modify.findViewById(R.id.btn_send).performClick();
		// Now the login screen that ModifyPasswordActivity returns to.
		login = host.waitFor(LoginActivity.class, 10000);
		assertEquals(host.screen(), modify.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		// Set before the login check, so setBack still restores the password if that login fails.
		changed = true;

		// the new password logs in
		((EditText) login.findViewById(R.id.editusername)).setText(MAIL);
		((EditText) login.findViewById(R.id.editpassword)).setText("newpass77");
		login.findViewById(R.id.ok).performClick();
		assertNotNull(host.screen(), host.waitFor(MainActivity.class, 30000));
	}

	@Test
	public void refusesWhatIsNotAnAccountAndWrongCodes() {
		Host host = new Host();
		host.launch();
		host.waitFor(LoginActivity.class, 10000).findViewById(R.id.lose_passWord).performClick();
		LosePasswordActivity lose = host.waitFor(LosePasswordActivity.class, 5000);
		assertNotNull(host.screen(), lose);
		EditText field = (EditText) lose.findViewById(R.id.cet_username);

		// Order matters. Before the phone number succeeds the field takes an account; after it,
		// the field takes a code. So "" and "1" are refused as codes (check_notnull, check_error),
		// and the hint then reads check_hint.
		send(host, lose, "zhaoxl", R.string.send_check_exception);
		send(host, lose, "nobody@school.example", R.string.send_check_error);
		send(host, lose, "13800000004", R.string.send_check_success);
		send(host, lose, "", R.string.check_notnull);
		send(host, lose, "1", R.string.check_error);
		// All five attempts stay on the same screen.
		assertEquals(host.screen(), lose, host.current());
		assertEquals(lose.getString(R.string.check_hint), field.getHint().toString());
	}

	/** Types text into the one field, presses the button and waits for the toast the app gives. */
	private static void send(Host host, LosePasswordActivity lose, String text, int toast) {
		// Cleared so that the wait below ends only on a toast from this click, not an older one.
		ShadowToast.reset();
		((EditText) lose.findViewById(R.id.cet_username)).setText(text);
		lose.findViewById(R.id.btn_send).performClick();
		host.runUntil(10000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(host.screen(), lose.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newPasswordRulesAndARefusedCode() throws Exception {
		Host host = new Host();
		Intent intent = new Intent(host.app, ModifyPasswordActivity.class);
		// The extras the activity receives from the code step: flag false, userId 1004, and a code
		// "1" that the server never sent.
		intent.putExtra("flag", false);
		intent.putExtra("userId", "1004");
		intent.putExtra("code", "1");
		ModifyPasswordActivity modify = (ModifyPasswordActivity) host.start(intent);

		// Five characters are too short, and digits alone are refused too.
		twice(host, modify, "abc12", "abc12", R.string.modify_pwd_error);
		twice(host, modify, "12345678", "12345678", R.string.modify_pwd_error);
		// Two passwords that differ give their own toast.
		twice(host, modify, "abc12345", "abc12346", R.string.modify_pwd_again_error);
		// a code the server did not send: its refusal is no success, the screen stays
		twice(host, modify, "abc12345", "abc12345", 0);
		assertFalse(host.screen(), modify.isFinishing());
		assertNotEquals(modify.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast());
		// The old password still logs in through /Login, so the refused code changed nothing on
		// the server.
		assertEquals("10000", School.post("/Login", "userName", MAIL, "password", "123456", "deviceId", "check")
				.getString("resCode"));
	}

	private static void twice(Host host, ModifyPasswordActivity modify, String pwd, String again, int toast) {
		ShadowToast.reset();
		((EditText) modify.findViewById(R.id.cet_pwd)).setText(pwd);
		((EditText) modify.findViewById(R.id.cet_pwd_again)).setText(again);
		modify.findViewById(R.id.btn_send).performClick();
		// When no toast is expected the wait may run out, so it is kept at 3 s; otherwise any
		// toast ends it within 10 s.
		host.runUntil(toast == 0 ? 3000 : 10000, () -> ShadowToast.getTextOfLatestToast() != null);
		if (toast != 0) {
			assertEquals(host.screen(), modify.getString(toast), ShadowToast.getTextOfLatestToast());
		}
	}

	@After
	public void setBack() throws Exception {
		if (changed) {
			School.setPassword(MAIL, "newpass77", "123456");
		}
	}
}
