/*
 * Tests of the personal info screen, opened from the header menu after a login. Each test edits a
 * field through the UI and then checks both the screen and the server's record, which perInfo
 * reads back from /PerInfo. A test that changes seed data sets user and restore after open
 * succeeds, and the @After method posts restore back through /SubmitPerInfo. If open fails, or a
 * test changes nothing lasting, restore stays null and nothing is posted. JUnit makes a new
 * instance for each test, so both fields start null each time.
 */
package com.eldero.stzx.ui.mianactivity.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** My info (MyInfoActivity, EditUserInfoActivity; /PerInfo, /SubmitPerInfo), opened from the header's menu. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	/**
	 * This is the server userId that putBack restores, set together with restore.
	 */
	private String user;
	/**
	 * This is the JSON infoList of seed values to put back, or null when there is nothing to
	 * restore.
	 */
	private String restore;

	/** The user's info as the server holds it: infoId to content. */
	private static Map<String, String> perInfo(String userId) throws Exception {
		// The call uses the current login's token, so it works only after a login. If an infoId
		// appears twice in the list, the later entry wins in the map.
		JSONArray list = School.post("/PerInfo", "userId", userId, "token", LoginSuccessInfo.getInstance().token)
				.getJSONArray("infoList");
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {
			m.put(list.getJSONObject(i).getString("infoId"), list.getJSONObject(i).getString("content"));
		}
		return m;
	}

	/** Logs in, opens 我的信息 from the header's menu and waits for the server's info on screen. */
	private static MyInfoActivity open(Host host, String user, String realname) {
		MainActivity main = host.login(user, "123456");
		assertNotNull(host.screen(), main);
		main.findViewById(R.id.personalData).performClick();
		host.step();
		assertTrue(host.click("我的信息"));
		MyInfoActivity info = host.waitFor(MyInfoActivity.class, 5000);
		assertNotNull(host.screen(), info);
		TextView name = info.findViewById(R.id.realname_tv);
		// Waiting for the expected real name confirms that the server's info has reached the
		// screen before any edit starts.
		assertTrue(host.screen(), host.runUntil(10000, () -> realname.contentEquals(name.getText())));
		return info;
	}

	/** Puts the seed values back through the server's own call. */
	@After
	public void putBack() throws Exception {
		// restore is null when the test changed nothing on the server or failed before setting it.
		if (restore != null) {
			// The test's own login token is still held by LoginSuccessInfo, so the server accepts
			// the restore.
			School.post("/SubmitPerInfo", "token", LoginSuccessInfo.getInstance().token, "userId", user, "infoList", restore);
		}
	}

	@Test
	public void editsTheRealName() throws Exception {
		Host host = new Host();
		MyInfoActivity info = open(host, "chenls", "陈静");
		user = "2001";
		restore = "[{\"infoId\":\"realname\",\"title\":\"真实姓名\",\"content\":\"陈静\"}]";

		info.findViewById(R.id.realname_tv).performClick();
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 5000);
		assertNotNull(host.screen(), edit);
		((EditText) edit.findViewById(R.id.edit_user_info)).setText("陈静怡");
		edit.findViewById(R.id.submit_button).performClick();

		TextView name = info.findViewById(R.id.realname_tv);
		// This checks that the edit screen has closed (info is current again) and that the new
		// name is shown.
		assertTrue(host.screen(), host.runUntil(10000, () -> host.current() == info && "陈静怡".contentEquals(name.getText())));
		assertEquals("陈静怡", perInfo("2001").get("realname"));
	}

	@Test
	public void setsSexInItsDialogAndLocationThroughTheRegionLists() throws Exception {
		Host host = new Host();
		MyInfoActivity info = open(host, "lixh", "李小红");
		user = "1002";
		restore = "[{\"infoId\":\"sex\",\"title\":\"性别\",\"content\":\"2\"},"
				+ "{\"infoId\":\"location\",\"title\":\"地区\",\"content\":\"深圳\"}]";

		info.findViewById(R.id.sex_tv).performClick();
		// This lets the sex dialog appear so host.click can find the 男 entry.
		host.step();
		assertTrue(host.click("男"));
		TextView sex = info.findViewById(R.id.sex_tv);
		assertTrue(host.screen(), host.runUntil(10000, () -> "男".contentEquals(sex.getText())));

		info.findViewById(R.id.location_tv).performClick();
		// The condition is never true, so this simply waits the full second for the region lists
		// to load. The false result is ignored.
		host.runUntil(1000, () -> false);
		// No province is tapped, yet the expected text below starts with 广东省.
		assertTrue(host.screen(), host.click("深圳市"));
		assertTrue(host.screen(), host.click("南山区"));
		TextView location = info.findViewById(R.id.location_tv);
		assertTrue(host.screen(), host.runUntil(10000, () -> "广东省 深圳市 南山区".contentEquals(location.getText())));

		Map<String, String> server = perInfo("1002");
		// The server stores sex as "1" while the screen shows 男. The restore puts back the seed
		// value "2".
		assertEquals("1", server.get("sex"));
		assertEquals("广东省 深圳市 南山区", server.get("location"));
	}

	@Test
	public void refusedEditsLeaveTheInfoAsItWas() throws Exception {
		Host host = new Host();
		MyInfoActivity info = open(host, "lima", "王芳");

		info.findViewById(R.id.aliasname_tv).performClick();
		EditUserInfoActivity edit = host.waitFor(EditUserInfoActivity.class, 5000);
		assertNotNull(host.screen(), edit);
		// unchanged text is not sent
		edit.findViewById(R.id.submit_button).performClick();
		// Submitting text identical to what was loaded produces only the not_need_save toast.
		assertEquals(host.app.getString(R.string.not_need_save), ShadowToast.getTextOfLatestToast());
		// another user's alias: the server refuses it and the edit screen stays
		((EditText) edit.findViewById(R.id.edit_user_info)).setText("陈老师");
		edit.findViewById(R.id.submit_button).performClick();
		// This is a fixed three-second wait for the server's refusal. The test then expects the
		// edit screen still in front.
		host.runUntil(3000, () -> false);
		assertEquals(edit, host.current());
		// User 4002 (lima) keeps the seed alias, so the refused edit changed nothing on the
		// server.
		assertEquals("小红妈妈", perInfo("4002").get("aliasname"));
	}

	@Test
	public void uploadsAHeadPickedFromTheGalleryAndCropped() throws Exception {
		Host host = new Host();
		MyInfoActivity info = open(host, "lima", "王芳");
		// restore stays null in this test, so the uploaded avatar is not put back afterwards.
		String before = perInfo("4002").get("avatar");

		info.findViewById(R.id.avatar_tv).performClick();
		host.step();
		assertTrue(host.click(host.app.getString(R.string.lay_formalbums)));
		// host.outside collects intents that leave the app. The newest one must be the gallery
		// pick.
		Intent pick = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The test answers the pick as the gallery would, with an image URI. The app then sends a
		// crop request, read from host.outside next.
		host.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = host.outside.get(host.outside.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 150x150 solid bitmap stands in as the cropper's "data" extra, which the app uploads.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		host.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The test polls the server until the avatar URL differs from the one read before. Checked
		// exceptions are wrapped because the lambda cannot throw them.
		assertTrue(host.screen(), host.runUntil(10000, () -> {
			try {
				return !before.equals(perInfo("4002").get("avatar"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
		String after = perInfo("4002").get("avatar");
		assertNotEquals(before, after);
		// The new avatar is fetched over HTTP. Its first two bytes, 0xFF 0xD8, are the JPEG
		// start-of-image marker, so the upload is stored as JPEG.
		byte[] jpeg = new URL(after).openStream().readAllBytes();
		assertEquals((byte) 0xff, jpeg[0]);
		assertEquals((byte) 0xd8, jpeg[1]);
	}
}
