/*
 * Drives the chat screen end to end under Robolectric. Each test logs the app in through Host and
 * opens a one-to-one chat with ChatTest.chatWith. A Peer account on the same server then sends or
 * receives, and the test acts on message bubbles. shown finds a message in the activity's
 * message_pool by its text, scrollTo moves the list until that message's row is laid out, and
 * bubble finds the content_layout view tagged with the row's position, so tapBubble and pick act
 * on the view a finger would touch. hangUp ends the app's XMPP session after each test so its
 * connection does not receive the next test's messages.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;

import android.content.ClipboardManager;
import android.content.Context;

import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.sqlite.CollectingSQLiteHelper;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import com.loopj.android.image.widget.DownloadInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What comes in a chat besides text (a file, a voice clip) and what the user does with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {

	@After
	public void hangUp() {
		// Uses ChatTest's teardown, as GroupsTest does, so all three contact test classes leave
		// the connection in the same state.
		ChatTest.endChatSession();
	}

	/** The message of the chat that shows this content (null if none). */
	static IMMessage shown(ChatActivity chat, String content) {
		// Compares text with equals in pool order, so the first message with exactly this content
		// is returned and a later duplicate is not reached.
		for (IMMessage m : chat.message_pool) {
			if (content.equals(m.getContent())) {
				return m;
			}
		}
		// The null result lets callers poll for a message's arrival with shown(...) != null and
		// check a deletion with assertNull.
		return null;
	}

	/** Taps the bubble (content_layout, tagged with its row's position) of this message of the chat. */
	static void tapBubble(Host host, ChatActivity chat, IMMessage m) {
		// A ListView only creates views for rows near the visible area, so the row must be
		// scrolled into place before bubble can find it.
		scrollTo(host, chat, m);
		// The message's index in message_pool is matched against the bubble's tag, so the pool
		// order and the list's row positions must agree.
		bubble(chat.getWindow().getDecorView(), chat.message_pool.indexOf(m)).performClick();
		// host.step lets the work the click posts run before the caller checks what it did.
		host.step();
	}

	/** Scrolls the chat's list (as a finger would) until the row of this message shows. */
	private static void scrollTo(Host host, ChatActivity chat, IMMessage m) {
		// setSelection is retried inside runUntil because the list lays out rows only on later
		// passes. It takes a position that counts header rows, while message_pool does not: with
		// one header, a message at pool index 4 is selected as position 5.
		ListView list = chat.findViewById(R.id.formclient_listview);
		int position = chat.message_pool.indexOf(m);
		assertTrue(host.screen(), host.runUntil(3000, () -> {
			list.setSelection(position + list.getHeaderViewsCount());
			return bubble(chat.getWindow().getDecorView(), position) != null;
		}));
	}

	/**
	 * Depth-first search for the content_layout whose tag equals the boxed position; the first
	 * match in child order is returned, and null if there is none.
	 * Integer.valueOf(position).equals returns false for a null or non-Integer tag, so untagged
	 * views are passed over.
	 */
	private static View bubble(View v, int position) {
		if (v.getId() == R.id.content_layout && Integer.valueOf(position).equals(v.getTag())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the loop before any
		// cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = bubble(((ViewGroup) v).getChildAt(i), position);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void aPictureAFileAndAVoiceClipFromAFriendAreFetchedAndShown() throws Exception {
		// The peer account sends as the friend, and try-with-resources closes it when the test
		// ends.
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangxm", "123456"));
			ChatActivity chat = ChatTest.chatWith(host, "李小红", "我爱画画");

			// a picture shows as it is fetched; tapped, it opens full size
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A 40 by 30 PNG made in memory gives the app real image bytes to decode and show.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			// (the pictures' folder is fixed when its class first loads: an earlier test's storage)
			new File(DownloadInfo.urlToPath("x")).getParentFile().mkdirs();
			// sendFile returns the address the file is fetched from; DownloadInfo.urlToPath maps
			// that address to the local copy the app downloads.
			String url = lixh.sendFile("1001@" + Peer.DOMAIN, Msg.Type.photo, "图片", "hua.png", png.toByteArray());
			// Waits until both the message and the downloaded file exist, so the tap opens a
			// picture that is already on disk.
			assertTrue(host.screen(), host.runUntil(10000,
					() -> shown(chat, "图片") != null && new File(DownloadInfo.urlToPath(url)).exists()));
			tapBubble(host, chat, shown(chat, "图片"));
			// The full-size view must have a drawable on imgshow, and its back button must return
			// to the chat.
			ImageShowAcitivity show = host.waitFor(ImageShowAcitivity.class, 5000);
			assertNotNull(host.screen(), show);
			assertNotNull(((ImageView) show.findViewById(R.id.imgshow)).getDrawable());
			show.findViewById(R.id.top_back).performClick();
			assertNotNull(host.waitFor(ChatActivity.class, 5000));

			// The text is encoded as UTF-8 so the downloaded copy can be compared byte for byte.
			byte[] text = "第三课 生字表".getBytes(StandardCharsets.UTF_8);
			lixh.sendFile("1001@" + Peer.DOMAIN, Msg.Type.file, "生字表.txt", "words.txt", text);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("生字表.txt")));
			// Tapping a file bubble starts its download. Once the status becomes success,
			// getFileName holds the local path read below.
			tapBubble(host, chat, shown(chat, "生字表.txt"));
			assertTrue(host.screen(), host.runUntil(10000,
					() -> Msg.Status.success.toString().equals(shown(chat, "生字表.txt").getFileMessageStatus())));
			assertArrayEquals(text, Files.readAllBytes(new File(shown(chat, "生字表.txt").getFileName()).toPath()));

			// a voice clip: tapped, it is fetched and played
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
			// The bubble shows the message content followed by ”, here 3”, which is what the wait
			// below looks for.
			lixh.sendFile("1001@" + Peer.DOMAIN, Msg.Type.record, "3", "hello.amr", new byte[] { 1, 2, 3 });
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("3”")));
			tapBubble(host, chat, shown(chat, "3"));
			assertTrue(host.screen(), host.runUntil(10000, () -> AudioPlayer.getInstance().isPlaying()));
			// The player's current path must be the message's file name, so the clip that plays is
			// the one fetched for this message, and it must exist on disk.
			assertEquals(shown(chat, "3").getFileName(), AudioPlayer.getInstance().getCur_path());
			assertTrue(new File(AudioPlayer.getInstance().getCur_path()).exists());
		}
	}

	/** Long-presses the bubble of this message and picks the item of the menu that shows. */
	static void pick(Host host, ChatActivity chat, IMMessage m, String item) {
		scrollTo(host, chat, m);
		// A long press opens the message's menu. host.click then picks the item by its text, and
		// the assert fails with the screen dump if that item is not shown.
		bubble(chat.getWindow().getDecorView(), chat.message_pool.indexOf(m)).performLongClick();
		host.step();
		assertTrue(host.screen(), host.click(item));
	}

	@Test
	public void aMessageIsCopiedKeptDeletedAndForwarded() throws Exception {
		try (Peer zhangxm = new Peer("1001", "xm1001pw"); Peer chenls = new Peer("2001", "ch2001pw")) {
			Host host = new Host();
			// The logged-in account is 4001; the first peer writes to it and the second receives
			// what it forwards.
			assertNotNull(host.screen(), host.login("zhangba", "123456"));
			ChatActivity chat = ChatTest.chatWith(host, "张小明", "好好学习");
			ChatTest.send(host, chat, "周末去公园");
			// Copy and keep are tried only after the receipt arrives, while the message is in its
			// sent state.
			assertTrue(host.runUntil(10000, () -> ChatTest.sent(chat, "周末去公园")));

			pick(host, chat, shown(chat, "周末去公园"), "复制");
			// Copying puts exactly the message text on the system clipboard.
			assertEquals("周末去公园", ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
			pick(host, chat, shown(chat, "周末去公园"), "收藏");
			assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
			// Keeping writes one entry to the collection store under the logged-in account's id,
			// matched by the message text.
			assertEquals(1, CollectingSQLiteHelper.shareAdapter(chat).getCollecting("4001@" + Peer.DOMAIN, 0, "周末去公园").size());

			// Deleting asks for confirmation with 是. The message then leaves both the chat's pool
			// and the stored messages for that contact.
			pick(host, chat, shown(chat, "周末去公园"), "删除");
			assertTrue(host.screen(), host.clickDialog("是"));
			assertNull(shown(chat, "周末去公园"));
			assertTrue(MessageManager.getInstance().getMessageListByFromAndKey("1001@" + Peer.DOMAIN, "周末去公园").isEmpty());

			// his answer, forwarded to the teacher: it goes out as soon as her chat opens
			zhangxm.say("4001@" + Peer.DOMAIN, "好的爸爸", false);
			assertTrue(host.screen(), host.runUntil(10000, () -> shown(chat, "好的爸爸") != null));
			// The extra step lets the list lay out the newly arrived row before pick scrolls to
			// it.
			host.step();
			pick(host, chat, shown(chat, "好的爸爸"), "转发");
			// Forwarding leaves the chat for the main screen, where the target contact is chosen.
			assertNotNull(host.screen(), host.waitFor(MainActivity.class, 5000));
			ChatActivity toTeacher = ChatTest.chatWith(host, "陈静", "三年级一班班主任");
			// The teacher's peer receives the forwarded text, and the forwarded copy in her chat
			// reaches the sent state.
			Msg got = chenls.next(host, 10000);
			assertNotNull(got);
			assertEquals("好的爸爸", got.getMsg());
			assertTrue(host.runUntil(10000, () -> ChatTest.sent(toTeacher, "好的爸爸")));
		}
	}

	@Test
	public void aTextThatFailedWhileOfflineIsSentAgain() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangxm", "123456"));
			ChatActivity chat = ChatTest.chatWith(host, "李小红", "我爱画画");
			// the connection drops: the text gets no receipt and shows as failed
			ImUtil.isLogin = false;
			// This drops the connection the same way endChatSession does, but in the middle of the
			// test, so the next send gets no receipt.
			XmppConnectionManager.getInstance().getConnection().disconnect();
			ImUtil.isLogin = true;
			ChatTest.send(host, chat, "作业写完了");
			assertTrue(host.screen(), host.runUntil(10000,
					() -> shown(chat, "作业写完了") != null && Msg.Status.fail.toString().equals(shown(chat, "作业写完了").getFileMessageStatus())));
			// The retry waits until the app is authenticated again, so 重发 goes over a live
			// connection.
			assertTrue(host.runUntil(10000, () -> XmppConnectionManager.getInstance().getConnection().isAuthenticated()));

			pick(host, chat, shown(chat, "作业写完了"), "重发");
			assertTrue(host.screen(), host.clickDialog("是"));
			// After 是 confirms the resend, the friend's peer receives the text and the chat's copy
			// turns to the sent state.
			Msg got = lixh.next(host, 10000);
			assertNotNull(got);
			assertEquals("作业写完了", got.getMsg());
			assertTrue(host.runUntil(10000, () -> ChatTest.sent(chat, "作业写完了")));
			// Exactly one stored copy of the text must remain, so the resend reuses the failed
			// message instead of storing a second one.
			assertEquals(1, MessageManager.getInstance().getMessageListByFromAndKey("1002@" + Peer.DOMAIN, "作业写完了").size());
		}
	}

	@Test
	public void aKeptMessageIsInMyFavouritesUntilDeleted() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			MainActivity main = host.login("zhangxm", "123456");
			assertNotNull(host.screen(), main);
			ChatActivity chat = ChatTest.chatWith(host, "李小红", "我爱画画");
			lixh.say("1001@" + Peer.DOMAIN, "画好了，给你看", false);
			// The step after arrival gives the new row a layout pass before pick looks for its
			// bubble.
			assertTrue(host.screen(), host.runUntil(10000, () -> shown(chat, "画好了，给你看") != null));
			host.step();
			pick(host, chat, shown(chat, "画好了，给你看"), "收藏");
			// Going back to the main screen is needed because the favourites are reached from its
			// header menu.
			chat.findViewById(R.id.top_back).performClick();
			assertNotNull(host.waitFor(MainActivity.class, 5000));

			// the header's menu → 设置 → 我的收藏
			main.findViewById(R.id.personalData).performClick();
			// The step lets the header's menu show before its 设置 item is clicked.
			host.step();
			assertTrue(host.screen(), host.click("设置"));
			// The click is retried for up to 3 s because the 我的收藏 entry appears only after the
			// settings screen has opened.
			assertTrue(host.screen(), host.runUntil(3000, () -> host.click("我的收藏")));
			CollectingActivity kept = host.waitFor(CollectingActivity.class, 5000);
			assertNotNull(host.screen(), kept);
			assertTrue(host.screen(), host.screen().contains("画好了，给你看"));
			// menubtn2 opens the type filter. With 图片 the kept text is hidden, and with 文字 it
			// shows again.
			kept.findViewById(R.id.menubtn2).performClick();
			assertTrue(host.click("图片"));
			assertFalse(host.screen(), host.screen().contains("画好了，给你看"));
			kept.findViewById(R.id.menubtn2).performClick();
			assertTrue(host.click("文字"));
			assertTrue(host.screen(), host.screen().contains("画好了，给你看"));

			ListView list = kept.findViewById(R.id.colllist);
			// The long-press listener is called directly on the first row at position 0, the only
			// item kept in this test.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
			host.step();
			assertTrue(host.screen(), host.click("删除"));
			assertTrue(host.screen(), host.clickDialog("是"));
			// Deletion asks for 是, then shows 已删除 and removes the row from the list.
			assertEquals("已删除", ShadowToast.getTextOfLatestToast());
			assertFalse(host.screen(), host.screen().contains("画好了，给你看"));
			// After deletion, the store has nothing kept for the account.
			assertTrue(CollectingSQLiteHelper.shareAdapter(kept).getCollecting("1001@" + Peer.DOMAIN, 0, "").isEmpty());
		}
	}

	@Test
	public void aFileNoLongerOnTheServerFailsAndCanBeTriedAgain() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangxm", "123456"));
			ChatActivity chat = ChatTest.chatWith(host, "李小红", "我爱画画");
			// offer sends a file message whose address on the local server has no file, so
			// fetching it fails.
			lixh.offer("1001@" + Peer.DOMAIN, Msg.Type.file, "旧作业.txt", "http://127.0.0.1:9092/IMServer/offlinefile/gone.txt");
			assertTrue(host.screen(), host.runUntil(10000, () -> shown(chat, "旧作业.txt") != null));
			host.step();
			tapBubble(host, chat, shown(chat, "旧作业.txt"));
			// The failed fetch shows a retry toast and marks the message fail.
			assertTrue(host.screen(), host.runUntil(10000, () -> "文件接收失败，请重试！！".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(Msg.Status.fail.toString(), shown(chat, "旧作业.txt").getFileMessageStatus());
			// a failed file is fetched again when tapped
			ShadowToast.reset();
			tapBubble(host, chat, shown(chat, "旧作业.txt"));
			// The 开始加载 toast right after the tap shows that a failed file is fetched again, and
			// that fetch fails the same way.
			assertTrue(ShadowToast.showedToast("开始加载"));
			assertTrue(host.screen(), host.runUntil(10000, () -> ShadowToast.showedToast("文件接收失败，请重试！！")));
		}
	}
}
