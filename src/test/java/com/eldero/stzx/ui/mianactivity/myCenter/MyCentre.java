package com.eldero.stzx.ui.mianactivity.myCenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.MainActivity;

/** The way into the personal centre's modules, as a user goes: log in, header menu, 个人中心, the module's tile. */
public class MyCentre {

	/** Logs in, opens 个人中心 and taps the module; returns the screen it opens once it shows this text. */
	public static <T extends Activity> T open(Host host, String user, String module, Class<T> screen, String shows) {
		MainActivity main = host.login(user, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.personalData).performClick();
		host.step();
		assertTrue(host.screen(), host.click("个人中心"));
		assertTrue(host.screen(), host.runUntil(3000, () -> host.click(module)));
		T a = host.waitFor(screen, 5000);
		assertNotNull(host.screen(), a);
		see(host, shows);
		return a;
	}

	/** The row of a list on the top screen that shows this text (the list's child holding it). */
	public static View row(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Runs until the screen shows this text. */
	public static void see(Host host, String text) {
		assertTrue(host.screen(), host.runUntil(8000, () -> host.screen().contains(text)));
	}
}
