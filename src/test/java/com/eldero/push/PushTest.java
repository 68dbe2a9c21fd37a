/*
 * Tests the app's handling of the push service. push() broadcasts a pass-through message to the
 * app's package, then steps Host once. Every test first logs in as wangba. Binding is checked by
 * reading the school server's log for the channel id saved in shared preferences. Notifications
 * are read through Robolectric's shadow NotificationManager by id, and their content intents are
 * sent to see which screen opens.
 */
package com.eldero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push (MyPushMessageReceiver): the device's channel is bound to the user on the school server (/ManualBind), and
 * pass-through messages, delivered as the push service delivers them, become notifications that open the notice or
 * the homework notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The push service hands the app a pass-through message. */
	public static void push(Host host, String message) {
		// setPackage limits the broadcast to the app's own receivers; the message goes in as the
		// raw JSON text.
		host.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(host.app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
		// One step runs the main looper for 50 ms, so the receiver and any notification it posts
		// are done before the caller checks.
		host.step();
	}

	/**
	 * The tests wrap this in shadowOf to read the posted notifications by id and count them.
	 */
	public static NotificationManager notifications(Host host) {
		return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The screen text is the failure message if login does not reach MainActivity.
	 */
	private static MainActivity login(Host host) {
		MainActivity main = host.login("wangba", "123456");
		assertNotNull(host.screen(), main);
		return main;
	}

	@Test
	public void loginBindsTheDevicesPushChannelToTheUser() {
		Host host = new Host();
		login(host);
		String channel = host.app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE)
				.getString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, null);
		assertNotNull(channel);
		// The bind runs on the app's own thread, so the server log is polled for up to 10 s for
		// the exact line naming this channel and user 4003.
		assertTrue(host.runUntil(10000, () -> {
			try {
				return new String(Files.readAllBytes(Paths.get("stubs/server/target/server.log")), StandardCharsets.UTF_8)
						.contains("push channel " + channel + " bound to user 4003\n");
			} catch (Exception e) {
				// A log that cannot be read fails the test rather than counting as not bound yet.
				throw new IllegalStateException(e);
			}
		}));
	}

	@Test
	public void aBindTheSchoolServerRefusesIsTriedOnlyThreeTimesMore() throws Exception {
		Host host = new Host();
		login(host);
		String channel = host.app.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE)
				.getString(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, null);
		// the session ends on the server, then the push service answers a new bind
		School.post("/LogOut", "token", SiTuTools.getToken(), "userId", SiTuTools.getUserId());
		// The token was just logged out, so each /ManualBind that follows this new bind is refused
		// with 10002.
		PushManager.startWork(host.app, 0, PushUtils.getMetaValue(host.app, "api_key"));
		// Counts /ManualBind log lines for this channel that end in 10002. The space after the
		// channel id stops a longer id with the same prefix from matching.
		java.util.function.LongSupplier refused = () -> {
			try {
				return Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8).stream()
						.filter(l -> l.contains("/ManualBind") && l.contains("channel_id=" + channel + " ") && l.endsWith("-> 10002"))
						.count();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		// Waits up to 4 s for a fifth refusal. The assertion wants exactly four: the first try and
		// three more. A fifth try, or fewer than four in time, fails.
		host.runUntil(4000, () -> refused.getAsLong() > 4);
		assertEquals(4, refused.getAsLong());
	}

	@Test
	public void eachNoticePushShowsANotificationThatOpensItsOwnNotice() throws Exception {
		Host host = new Host();
		login(host);
		// Two notices of types 0 and 1 are read back at ids 0 and 1, so the second push must not
		// replace the first.
		push(host, "{\"title\":\"国庆放假安排\",\"description\":\"10月1日至7日放假\",\"custom_content\":{\"type\":\"0\",\"id\":\"n2\"}}");
		push(host, "{\"title\":\"家长会通知\",\"description\":\"本周五下午家长会\",\"custom_content\":{\"type\":\"1\",\"id\":\"n3\"}}");

		assertEquals("家长会通知", shadowOf(shadowOf(notifications(host)).getNotification(1)).getContentText().toString());
		Notification n = shadowOf(notifications(host)).getNotification(0);
		assertNotNull(n);
		assertEquals("国庆放假安排", shadowOf(n).getContentText().toString());
		// Sending the first notification's PendingIntent must open NoticeDetailPage showing n2's
		// title, not the later n3.
		n.contentIntent.send();
		NoticeDetailPage detail = host.waitFor(NoticeDetailPage.class, 5000);
		assertNotNull(host.screen(), detail);
		TextView title = detail.findViewById(R.id.notice_title);
		assertTrue(host.screen(), host.runUntil(10000, () -> "国庆放假安排".contentEquals(title.getText())));
		// Opening a notice from the notification leaves it unread.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.read_btn).getVisibility());
	}

	@Test
	public void anEmptyPushIsIgnoredAndTheAppStaysOnItsScreen() {
		Host host = new Host();
		MainActivity main = login(host);
		int shown = shadowOf(notifications(host)).size();
		push(host, "");
		// The extra step lets a crash on another thread reach step()'s check; the same
		// MainActivity must stay on top with no new notification.
		host.step();
		assertEquals(main, host.current());
		assertEquals(shown, shadowOf(notifications(host)).size());
	}

	@Test
	public void chatPushesShowNothingAndHomeworkPushesOpenTheHomeworkNotices() throws Exception {
		Host host = new Host();
		login(host);
		int shown = shadowOf(notifications(host)).size();
		// A chat push (type 3) posts nothing, neither at id 3 nor at any other id, since the count
		// is unchanged.
		push(host, "{\"title\":\"王强\",\"description\":\"你好\",\"custom_content\":{\"type\":\"3\"}}");
		assertNull(shadowOf(notifications(host)).getNotification(3));
		assertEquals(shown, shadowOf(notifications(host)).size());

		push(host, "{\"title\":\"新作业\",\"description\":\"语文\",\"custom_content\":{\"type\":\"2\",\"id\":\"h1\"}}");
		Notification n = shadowOf(notifications(host)).getNotification(2);
		assertNotNull(n);
		n.contentIntent.send();
		// The type 2 push, at id 2, opens the homework notice list rather than the single homework
		// h1.
		assertNotNull(host.screen(), host.waitFor(HomeWorkListInf.class, 5000));
	}
}
