/*
 * Robolectric tests of one-to-one and group chats, together with the helpers that ChatMessagesTest
 * and GroupsTest reuse. chatWith and openClassGroup walk the screens to a chat, send types a text
 * and presses send, sent reads a message's receipt status, wordless finds clickable image controls
 * that show only the placeholder drawable, rename changes a group's name from its details, and im
 * calls the server's IM interface over HTTP without going through the app. Most tests pair the
 * logged-in app with a Peer account on the same server and poll with host.runUntil until the app
 * reacts. endChatSession runs after each test to disconnect the app's XMPP connection.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.nio.file.Files;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chats from the contacts (通讯录): a friend's profile, one-to-one text and picture, a group's room and its
 * details; the conversation list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** The app's chat session ends with the test, so that it does not answer for the next one. */
	@After
	public void hangUp() {
		endChatSession();
	}

	static void endChatSession() {
		// isLogin is cleared only around the disconnect and set back to true afterwards. The null
		// check covers a test in which the app never got a connection.
		ImUtil.isLogin = false;
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			XmppConnectionManager.getInstance().getConnection().disconnect();
		}
		ImUtil.isLogin = true;
	}

	/** chenls: 通讯录 → 群聊 → 三年级一班家校群, the room's chat. */
	static ChatActivity openClassGroup(Host host) {
		assertNotNull(host.screen(), host.login("chenls", "123456"));
		assertTrue(host.click("通讯录"));
		assertTrue(host.click("群聊"));
		// The room list comes from the server, so the test waits for the group's name before
		// clicking it.
		assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("三年级一班家校群")));
		assertTrue(host.click("三年级一班家校群"));
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		assertNotNull(host.screen(), chat);
		// A condition that is never true makes runUntil simply let the app run for one second, so
		// the chat can finish loading before the test acts.
		host.runUntil(1000, () -> false);
		return chat;
	}

	/** 更多 → 通讯录 → the friend → his profile → 发消息. */
	static ChatActivity chatWith(Host host, String name, String profileText) {
		assertTrue(host.click("通讯录"));
		// Contacts arrive from the server after login, hence the 15 s wait for the friend's name.
		assertTrue(host.screen(), host.runUntil(15000, () -> host.screen().contains(name)));
		assertTrue(host.click(name));
		assertNotNull(host.screen(), host.waitFor(FriendInfoActivity.class, 5000));
		// The profile text shows that the profile has loaded before 发消息 is pressed.
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains(profileText)));
		assertTrue(host.click("发消息"));
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		assertNotNull(host.screen(), chat);
		host.runUntil(1000, () -> false);
		return chat;
	}

	static void send(Host host, ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.chat_content)).setText(text);
		chat.findViewById(R.id.chat_sendbtn).performClick();
		// step runs the work the send button posts before the caller waits for delivery.
		host.step();
	}

	/** The server took the message: it is shown as sent (the receipt came back), not failed. */
	static boolean sent(ChatActivity chat, String text) {
		// Only the first message with this text is checked; its status is compared with success. A
		// missing message returns false, so callers can poll with runUntil until the receipt
		// arrives.
		for (IMMessage m : chat.message_pool) {
			if (text.equals(m.getContent())) {
				return Msg.Status.success.toString().equals(m.getFileMessageStatus());
			}
		}
		return false;
	}

	/** A control shown with the plain placeholder, which carries no word. */
	static boolean wordless(View v) {
		// A hidden view and everything under it are skipped.
		if (!v.isShown()) {
			return false;
		}
		// A clickable ImageView whose drawable Host.made matches to res_ph_image counts as
		// wordless.
		if (v instanceof ImageView && v.isClickable() && Host.made(((ImageView) v).getDrawable()) == R.drawable.res_ph_image) {
			return true;
		}
		// The search descends depth-first and stops at the first wordless child.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (wordless(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aChatAndItsDetailsShowAWordOnEachControlAndEachSettingsState() {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("zhangxm", "123456"));
		ChatActivity chat = chatWith(host, "李小红", "我爱画画");
		// Neither the chat nor its details may show a placeholder control.
		assertFalse(wordless(chat.getWindow().getDecorView()));
		chat.findViewById(R.id.top_imageview_right).performClick();
		ChatDetailActivity details = host.waitFor(ChatDetailActivity.class, 5000);
		assertNotNull(host.screen(), details);
		assertFalse(wordless(details.getWindow().getDecorView()));
		ImageView on = details.findViewById(R.id.new_msg_on), off = details.findViewById(R.id.new_msg_off);
		// The new-message switch starts on. Clicking swaps which image is shown, and the two
		// images must come from different drawables.
		assertTrue(on.isShown() && !off.isShown());
		on.performClick();
		assertTrue(off.isShown() && !on.isShown());
		assertNotEquals(Host.made(on.getDrawable()), Host.made(off.getDrawable()));
	}

	@Test
	public void anUnsentDraftIsNotDoubledWhenTheChatComesBack() {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("zhangxm", "123456"));
		ChatActivity chat = chatWith(host, "李小红", "我爱画画");
		EditText input = chat.findViewById(R.id.chat_content);
		// a draft of six characters or more (a shorter one is put back whole)
		input.setText("明天记得带彩笔");
		// Opening the details and coming back makes the chat restore its saved draft.
		chat.findViewById(R.id.top_imageview_right).performClick();
		ChatDetailActivity details = host.waitFor(ChatDetailActivity.class, 5000);
		assertNotNull(host.screen(), details);
		details.findViewById(R.id.top_back).performClick();
		assertNotNull(host.screen(), host.waitFor(ChatActivity.class, 5000));
		// The field must hold the draft exactly once after the return.
		assertEquals("明天记得带彩笔", input.getText().toString());
	}

	@Test
	public void aTextGoesToAFriendAndHisReplyShowsInTheChatAndTheConversationList() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			MainActivity main = host.login("zhangxm", "123456");
			assertNotNull(host.screen(), main);
			ChatActivity chat = chatWith(host, "李小红", "我爱画画");
			assertEquals("李小红", ((android.widget.TextView) chat.findViewById(R.id.top_title)).getText().toString());

			// A text of spaces only is refused with the 消息不能为空 toast.
			send(host, chat, "   ");
			assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

			send(host, chat, "明天带彩笔");
			Msg got = lixh.next(host, 10000);
			assertNotNull(got);
			assertEquals("明天带彩笔", got.getMsg());
			// The peer sees the logged-in account 1001 as the sender.
			assertEquals("1001@" + Peer.DOMAIN, got.getFromuser());
			assertTrue(host.runUntil(10000, () -> sent(chat, "明天带彩笔")));

			lixh.say("1001@" + Peer.DOMAIN, "好的，带上了", false);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("好的，带上了")));

			chat.findViewById(R.id.top_back).performClick();
			assertNotNull(host.screen(), host.waitFor(MainActivity.class, 5000));
			// On the conversation list, the friend's name and the last message are consecutive
			// indented lines of the screen dump.
			assertTrue(host.screen(), host.runUntil(5000,
					() -> host.screen().contains("李小红\n  好的，带上了")));
		}
	}

	@Test
	public void aGroupMessageReachesAMemberWhoHasNotOpenedTheGroup() throws Exception {
		String room = "1@conference." + Peer.DOMAIN;
		Host host = new Host();
		assertNotNull(host.screen(), host.login("zhangxm", "123456"));
		// the login's group list enters the user's rooms
		assertTrue(host.runUntil(10000, () -> MutiChatManager.getOrPutMultiUserChatByRoomId(room).isJoined()));
		try (Peer chenls = new Peer("2001", "ch2001pw")) {
			// The teacher's peer must join the room before it can speak in it.
			chenls.join(room);
			chenls.say(room, "周五开家长会", true);
			// its conversation row: unread count, time, group, text
			assertTrue(host.screen(), host.runUntil(10000,
					() -> host.screen().matches("(?s).*  1\n  [^\n]+\n  三年级一班家校群\n  周五开家长会\n.*")));
		}
	}

	@Test
	public void messagesSentWhileLoggedOutArriveAtLogin() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			// This message is sent before the app exists, so it reaches the app only at login.
			lixh.say("1001@" + Peer.DOMAIN, "作业在第五页", false);
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangxm", "123456"));
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("李小红\n  作业在第五页")));
			// GroupsTest.row climbs from the friend's name to the conversation row to click.
			GroupsTest.row(host, "李小红").performClick();
			ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
			assertNotNull(host.screen(), chat);
			assertTrue(host.runUntil(5000, () -> chat.message_pool.stream().anyMatch(m -> "作业在第五页".equals(m.getContent()))));
		}
	}

	@Test
	public void theAppLogsInAgainWhenTheServerDropsItsConnection() throws Exception {
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangxm", "123456"));
			assertTrue(host.runUntil(10000, () -> XmppConnectionManager.getInstance().getConnection().isAuthenticated()));
			// The server closes the app's session, so the app has to log in again on its own.
			Peer.serverCloses("1001@" + Peer.DOMAIN);
			// a message sent now reaches the app only once it is logged in again
			lixh.say("1001@" + Peer.DOMAIN, "又连上了", false);
			// The reply appears in the conversation list only after the app has logged in again.
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("李小红\n  又连上了")));
		}
	}

	@Test
	public void theAppEntersItsRoomsAgainWhenItLogsInAgain() throws Exception {
		String room = "1@conference." + Peer.DOMAIN;
		Host host = new Host();
		assertNotNull(host.screen(), host.login("zhangxm", "123456"));
		// The room object from before the drop is kept for comparison.
		MultiUserChat before = MutiChatManager.getOrPutMultiUserChatByRoomId(room);
		assertTrue(host.runUntil(10000, before::isJoined));
		Peer.serverCloses("1001@" + Peer.DOMAIN);
		// the re-login drops the rooms; the room is entered again on the new session
		assertTrue(host.runUntil(15000, () -> {
			MultiUserChat now = MutiChatManager.getOrPutMultiUserChatByRoomId(room);
			// The re-login must produce a different room object, and that new object must be
			// joined.
			return now != before && now.isJoined();
		}));
		try (Peer chenls = new Peer("2001", "ch2001pw")) {
			chenls.join(room);
			// The group message that follows shows in the conversation list only if the room was
			// entered again.
			chenls.say(room, "下周一升旗", true);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("三年级一班家校群\n  下周一升旗")));
		}
	}

	@Test
	public void aGroupFromTheGroupListTalksWithItsRoom() throws Exception {
		String room = "1@conference." + Peer.DOMAIN;
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			// The friend's peer joins the room before the app sends, so it receives the group
			// text.
			lixh.join(room);
			Host host = new Host();
			assertNotNull(host.screen(), host.login("chenls", "123456"));
			assertTrue(host.click("通讯录"));
			assertTrue(host.click("群聊"));
			assertNotNull(host.screen(), host.waitFor(MutiRoomListActivity.class, 5000));
			// the groups the server (groupchat component) lists for the teacher
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("三年级教师群")));
			assertTrue(host.click("三年级一班家校群"));
			ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
			assertNotNull(host.screen(), chat);
			host.runUntil(1000, () -> false);

			// The app's group text reaches the peer, and the chat's copy reaches the sent state.
			send(host, chat, "明天春游");
			Msg got = lixh.next(host, 10000);
			assertNotNull(got);
			assertEquals("明天春游", got.getMsg());
			assertTrue(host.runUntil(10000, () -> sent(chat, "明天春游")));

			lixh.say(room, "收到，陈老师", true);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("收到，陈老师")));
		}
	}

	@Test
	public void aPictureIsUploadedAndSentAsTheAddressItIsFetchedFrom() throws Exception {
		try (Peer zhangxm = new Peer("1001", "xm1001pw")) {
			Host host = new Host();
			assertNotNull(host.screen(), host.login("zhangba", "123456"));
			ChatActivity chat = chatWith(host, "张小明", "好好学习");

			// The picture is written under DCIM on external storage, where the picker's answer
			// will point.
			File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/homework.png");
			pic.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(pic)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// slid_btn opens the panel with the 图片 choice.
			chat.findViewById(R.id.slid_btn).performClick();
			host.step();
			assertTrue(host.click("图片"));
			// host.outside collects intents aimed outside the app; the last one must be the
			// picker's ACTION_PICK.
			Intent pick = host.outside.get(host.outside.size() - 1);
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// host.answer returns the picked file's Uri to the app as the picker's result, which
			// triggers the 是否发送图片 dialog.
			host.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
			assertTrue(host.screen(), host.screen().contains("是否发送图片"));
			ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();

			// The received message is a photo whose file path is the upload address. Fetching it
			// must return the original bytes.
			Msg got = zhangxm.next(host, 15000);
			assertNotNull(got);
			assertEquals(Msg.Type.photo, got.getType());
			try (InputStream in = new URL(got.getFilePath()).openStream()) {
				assertArrayEquals(Files.readAllBytes(pic.toPath()), in.readAllBytes());
			}
		}
	}

	/** On a group's details: 群聊名称 → the new name → done, until the app says 修改成功. */
	static void rename(Host host, String name) {
		assertTrue(host.click("群聊名称"));
		ChangeChatGroupName rename = host.waitFor(ChangeChatGroupName.class, 5000);
		assertNotNull(host.screen(), rename);
		((EditText) rename.findViewById(R.id.change_groupname_edittext)).setText(name);
		rename.findViewById(R.id.top_imageview_right).performClick();
		// The name is saved on the server asynchronously, so the wait continues until the 修改成功
		// toast.
		assertTrue(host.screen(), host.runUntil(10000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** A call of the IM interface (not through the app); its JSON reply. */
	static JSONObject im(String... kv) throws Exception {
		// kv holds keys and values in turn and must have an even length. Values are URL-encoded as
		// UTF-8 and keys are written as they are: im("method", "getFlockInfo", "fId", "2") posts
		// method=getFlockInfo&fId=2.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:9092/IMServer/imInterface").openConnection();
		// setDoOutput makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// The whole reply is read as UTF-8 and parsed as one JSON object.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aGroupsDetailsRenameItOnTheServer() throws Exception {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("chenls", "123456"));
		assertTrue(host.click("通讯录"));
		assertTrue(host.click("群聊"));
		assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("三年级教师群")));
		assertTrue(host.click("三年级教师群"));
		ChatActivity chat = host.waitFor(ChatActivity.class, 5000);
		assertNotNull(host.screen(), chat);
		host.runUntil(1000, () -> false);
		chat.findViewById(R.id.top_imageview_right).performClick();
		assertNotNull(host.screen(), host.waitFor(ChatDetailActivity.class, 5000));
		// the members the groupchat component lists for the group
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("陈静")));
		try {
			rename(host, "教研组");
			// The server's description for group id 2 must now be the new name.
			assertEquals("教研组", im("method", "getFlockInfo", "fId", "2").getJSONObject("flocks").getString("description"));
		} finally {
			// The finally block restores the seed name on the server, so later tests find the
			// group under its usual name.
			im("method", "updateFlockName", "userName", "2001@" + Peer.DOMAIN, "fId", "2", "aliasName", "三年级教师群");
		}
	}
}
