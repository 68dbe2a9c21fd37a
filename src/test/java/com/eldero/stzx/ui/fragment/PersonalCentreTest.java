/*
 * Each test logs in, then reaches a screen of the header's menu through menu(), which clicks the
 * personal-data header, picks an item by its label and waits until the fragment in
 * R.id.main_fragment is of the wanted class. shown() reads that container, and back() sends a back
 * key as a down and up pair. One test checks a teacher's modules and opens course management. One
 * flips the push switch by touch and checks the stored "isPush" flag, MainActivity.current_push
 * and whether a pushed notice makes notification 1, also after a relaunch. One sets a role state
 * by hand, switches to the parent role and picks another child.
 */
package com.eldero.stzx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldero.push.PushTest;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.courses.CourseListActivity;
import com.eldero.stzx.utils.LocalDataCommend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The header's menu: 个人中心 (PersionCenterFragment, the role's modules) and 设置 (SettingFragment). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

	/** Opens an item of the header's menu and waits for the fragment it loads. */
	private static Fragment menu(Host host, MainActivity main, String item, Class<? extends Fragment> cls) {
		// The header is clicked and host.step() runs before the item is searched by its label, so
		// the menu is in place when host.click looks for the text.
		main.findViewById(R.id.personalData).performClick();
		host.step();
		assertTrue(host.screen(), host.click(item));
		// The result of runUntil is ignored; the assertion below turns a timeout into a failure
		// that prints the screen.
		host.runUntil(3000, () -> cls.isInstance(shown(main)));
		assertTrue(host.screen(), cls.isInstance(shown(main)));
		// The fragment is read again from the container, so the caller gets the instance the check
		// above accepted.
		return shown(main);
	}

	private static Fragment shown(MainActivity main) {
		// This is null when the container holds no fragment, and cls.isInstance(null) is false, so
		// menu() keeps waiting in that case.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private static void back(Host host, MainActivity main) {
		// The back key goes through dispatchKeyEvent as a down then an up, the path a hardware key
		// takes; host.step() then runs the work the key queued.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.step();
	}

	@Test
	public void theTeachersCentreOpensAModule() {
		Host host = new Host();
		MainActivity main = host.login("chenls", "123456");
		assertNotNull(host.screen(), main);
		Fragment centre = menu(host, main, "个人中心", PersionCenterFragment.class);
		String screen = host.screen();
		// The screen text is captured once, and each module label of the teacher role must appear
		// in it.
		for (String module : new String[] { "学生管理", "课程管理", "作业管理", "学习记录管理", "任课表", "通知公告" }) {
			assertTrue(screen, screen.contains(module));
		}
		// For this account the child-picker row is INVISIBLE; in the parent test the same row is
		// shown and clicked.
		assertEquals(View.INVISIBLE, centre.getView().findViewById(R.id.fragment3_spinner_ly).getVisibility());

		assertTrue(host.click("课程管理"));
		assertNotNull(host.screen(), host.waitFor(CourseListActivity.class, 5000));
	}

	@Test
	public void theSettingsHideTheRoleRowAndSwitchPushOffAndOn() {
		// The same notice payload, with custom_content type "1" and id "n3", is pushed three
		// times: while off, while on, and after the relaunch.
		String notice = "{\"title\":\"家长会通知\",\"description\":\"本周五下午家长会\",\"custom_content\":{\"type\":\"1\",\"id\":\"n3\"}}";
		Host host = new Host();
		MainActivity main = host.login("lixh", "123456");
		assertNotNull(host.screen(), main);
		menu(host, main, "设置", SettingFragment.class);
		assertTrue(host.screen(), host.screen().contains("v1.0"));
		assertEquals(View.GONE, main.findViewById(R.id.setting_changerole_layout).getVisibility());

		View push = main.findViewById(R.id.setting_receive_msg_myslipswitch);
		// tapView sends a touch pair rather than a click, so the switch reacts as it does to a
		// finger.
		tapView(push);
		// The read uses default true, so it passes only if false was really stored; the read after
		// the next tap uses default false for the same reason.
		assertFalse(LocalDataCommend.getOriginalBoolean(main, "isPush", true));
		assertNull(MainActivity.current_push);
		PushTest.push(host, notice);
		assertNull(shadowOf(PushTest.notifications(host)).getNotification(1));
		tapView(push);
		assertTrue(LocalDataCommend.getOriginalBoolean(main, "isPush", false));
		// Turning push on sets current_push to "1002" for this account; turning it off left it
		// null.
		assertEquals("1002", MainActivity.current_push);
		PushTest.push(host, notice);
		assertNotNull(shadowOf(PushTest.notifications(host)).getNotification(1));

		// off again; the title's back arrow goes back to the tabs, and the choice holds when the app starts again
		tapView(push);
		// Notifications are cleared so that the check after the relaunch sees only what the last
		// push makes.
		PushTest.notifications(host).cancelAll();
		main.findViewById(R.id.top_back).performClick();
		host.step();
		assertEquals(main, host.current());
		assertTrue(shown(main) instanceof MainFragment);
		// The stored "Token" is kept, and the relaunch counts as done once the stored value
		// differs from it.
		String token = MyApp.getInstance().readString("Token", "");
		main.finish();
		host.step();
		host.launch();
		assertTrue(host.screen(), host.runUntil(20000, () -> !token.equals(MyApp.getInstance().readString("Token", ""))));
		PushTest.push(host, notice);
		// No notification after the relaunch means the off choice outlived the restart.
		assertNull(shadowOf(PushTest.notifications(host)).getNotification(1));
	}

	/**
	 * Down and up share one timestamp at (5, 5) inside the view, so the pair is a short tap and
	 * not a long press.
	 */
	private static void tapView(View v) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void aParentChoosesAChild() {
		Host host = new Host();
		MainActivity main = host.login("lima", "123456");
		assertNotNull(host.screen(), main);
		// the role row shows only for an account the login marks as having several roles, which it never does
		// (isChangeRole is always set false): here the account is taken as student + parent ("5")
		LoginSuccessInfo.getInstance().isChangeRole = true;
		// Both fields are set on the shared login state before the settings menu opens, so the
		// role row is shown for this account.
		LoginSuccessInfo.getInstance().responceStatus = "5";
		menu(host, main, "设置", SettingFragment.class);
		assertTrue(host.screen(), host.screen().contains("v1.0"));
		main.findViewById(R.id.setting_changerole_layout).performClick();
		host.step();
		assertTrue(host.screen(), host.click("家长"));
		// The toast confirms the switch; the child list then arrives later, hence the wait before
		// userStatus and the child's name are checked.
		assertEquals("角色切换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.runUntil(10000, () -> LoginSuccessInfo.getInstance().childInfoList != null));
		assertEquals("4", LoginSuccessInfo.getInstance().userStatus);
		assertEquals("李小红", LoginSuccessInfo.getInstance().childName);

		// Back leaves settings before 个人中心 is opened with the parent role now in effect.
		back(host, main);
		Fragment centre = menu(host, main, "个人中心", PersionCenterFragment.class);
		String screen = host.screen();
		for (String module : new String[] { "学习情况", "作业辅导", "考试情况", "通知公告", "课程表" }) {
			assertTrue(screen, screen.contains(module));
		}
		TextView child = centre.getView().findViewById(R.id.fragment3_spinner_txt);
		assertEquals("李小红", child.getText().toString());
		// The child row opens a picker, and choosing the second child updates both the label and
		// LoginSuccessInfo.childId to "1003".
		centre.getView().findViewById(R.id.fragment3_spinner_ly).performClick();
		host.step();
		assertTrue(host.screen(), host.click("李小刚"));
		assertEquals("李小刚", child.getText().toString());
		assertEquals("1003", LoginSuccessInfo.getInstance().childId);
	}
}
