package com.eldero.stzx.ui.fragment.study;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;

/** The study tab of the main screen, as the study jobs reach it: logged in, tab 学习, page 我的学习. */
class StudyTab {
	final Host host = new Host();
	final MainActivity main;

	StudyTab(String user) {
		main = host.login(user, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.main_tab_study).performClick();
		host.step();
	}

	/** Shows 我的学习 and waits until its summary row has the server's counts. */
	StudyTab myStudy() {
		assertTrue(host.screen(), host.click("我的学习"));
		host.runUntil(5000, () -> host.screen().contains("分钟"));
		return this;
	}

	/** Clicks the view of this id and waits for the fragment it loads into the main screen. */
	Fragment open(int id, Class<? extends Fragment> cls) {
		main.findViewById(id).performClick();
		host.runUntil(5000, () -> cls.isInstance(shown()));
		assertTrue(host.screen(), cls.isInstance(shown()));
		return shown();
	}

	Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** Runs until the screen shows this text; tells whether it did. */
	boolean shows(String text) {
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.step();
	}
}
