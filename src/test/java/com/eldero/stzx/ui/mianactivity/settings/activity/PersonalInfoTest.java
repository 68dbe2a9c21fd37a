/*
 * A test that starts PersonalInfo by intent after a login and waits for its list adapter. It then
 * checks the six rows and the signature row. edit taps that row, types into the dialog's EditText,
 * confirms, and waits for the row and the saved toast. The second edit writes the seed signature
 * back, so the server's data ends as it began.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PersonalInfo (/PerInfo, /SubmitPerInfo): the settings screens open it; here it is started after a login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	/**
	 * This is the signature row's index in the adapter. It is passed as both position and id.
	 */
	private static final int SIGNATURE = 4;

	private static void edit(Host host, ListView list, String text) {
		// No row view is passed, so the click works only through the list's item listener.
		list.performItemClick(null, SIGNATURE, SIGNATURE);
		// The dialog's EditText is found by searching its decor view tree, not by a view id.
		editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(text);
		assertTrue(host.clickDialog(host.app.getString(R.string.confirm)));
		// The wait's result is ignored; the assertEquals that follows fails if the row never
		// changed.
		host.runUntil(10000, () -> ("个性签名：" + text).equals(list.getAdapter().getItem(SIGNATURE)));
		assertEquals("个性签名：" + text, list.getAdapter().getItem(SIGNATURE));
		assertEquals(host.app.getString(R.string.personal_info_saved), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A depth-first search that returns the first EditText in child order, or null if the tree has
	 * none.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		// The loop runs only for ViewGroups, so a plain non-EditText view falls through and
		// returns null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void listsMyInfoAndSavesAnEdit() {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("zhangxm", "123456"));
		PersonalInfo info = (PersonalInfo) host.start(new Intent(host.app, PersonalInfo.class));
		ListView list = info.findViewById(R.id.personal_info_list);
		host.runUntil(10000, () -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("真实姓名：张小明", list.getAdapter().getItem(0));
		assertEquals("个性签名：好好学习，天天向上", list.getAdapter().getItem(SIGNATURE));

		edit(host, list, "每天进步一点点");
		// This second edit restores the seed signature the next run expects to find.
		edit(host, list, "好好学习，天天向上");
	}
}
