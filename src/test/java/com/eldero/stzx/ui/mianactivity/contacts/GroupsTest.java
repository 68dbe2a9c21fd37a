/*
 * Robolectric tests of groups: making one from roster friends, its members, renaming and leaving
 * it, a rename by another member, searching a group's history, and browsing the organisation tree.
 * row and find locate a visible text on the top activity and climb to its list row, and choose
 * ticks a friend in the expandable friend list of AddFriendInRoomActivity. flock and remove read
 * and clean up the server's groups through ChatTest.im. Each test that makes a group removes all
 * its members in a finally block, and hangUp ends the XMPP session after every test.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Groups: making one from friends, the organisation's members, the search of a group's history. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	@After
	public void hangUp() {
		ChatTest.endChatSession();
	}

	/** The row (a direct child of a list) that shows this text on the top activity. */
	static View row(Host host, String text) {
		// Returns null when no visible TextView shows the text; otherwise it climbs parents until
		// the view's parent is an AdapterView.
		View v = find(host.current().getWindow().getDecorView(), text);
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View v, String text) {
		// Only a visible TextView whose text has exactly these characters matches, and the first
		// in depth-first order wins.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Ticks a friend in the first group of AddFriendInRoomActivity's list that holds him, opened and scrolled to as
	 * a finger would: the server gives the roster's groups in no fixed order.
	 */
	private static void choose(Host host, String name) {
		// The adapter's data is searched, not the views, because an unexpanded or off-screen row
		// has no view yet.
		ExpandableListView list = host.current().findViewById(R.id.contact_list_view);
		ExpandableListAdapter friends = list.getExpandableListAdapter();
		for (int g = 0; g < friends.getGroupCount(); g++) {
			for (int i = 0; i < friends.getChildrenCount(g); i++) {
				if (!name.equals(((User) friends.getChild(g, i)).getNormalName())) {
					continue;
				}
				// The indices are copied into locals because the lambda needs effectively final
				// values.
				int group = g;
				int child = i;
				// Expanding and selecting the child are repeated until the row is laid out and row
				// can find it.
				assertTrue(host.screen(), host.runUntil(3000, () -> {
					list.expandGroup(group);
					list.setSelectedChild(group, child, true);
					return row(host, name) != null;
				}));
				// The checkbox inside the friend's row is clicked, as a finger would.
				row(host, name).findViewById(R.id.addinroom_child_checkbox).performClick();
				host.step();
				return;
			}
		}
		// A name in no group fails the test at once instead of waiting.
		throw new AssertionError(name + " is not in the list");
	}

	/** The flock of this user's groups (IM interface getFlockList) that has this description. */
	static JSONObject flock(String uid, String description) throws Exception {
		// The first flock whose description equals the given text is returned, and null when none
		// does.
		JSONArray flocks = ChatTest.im("method", "getFlockList", "userName", uid + "@" + Peer.DOMAIN).getJSONArray("flocks");
		for (int i = 0; i < flocks.size(); i++) {
			if (description.equals(flocks.getJSONObject(i).getString("description"))) {
				return flocks.getJSONObject(i);
			}
		}
		return null;
	}

	/** chenls: 通讯录 → 群聊 → 创建群聊 → 王芳 and 刘洋 → 确定: the new group's chat. */
	private static ChatActivity makeGroup(Host host) {
		assertNotNull(host.screen(), host.login("chenls", "123456"));
		assertTrue(host.click("通讯录"));
		assertTrue(host.click("群聊"));
		assertNotNull(host.screen(), host.waitFor(MutiRoomListActivity.class, 5000));
		assertTrue(host.click("创建群聊"));
		assertNotNull(host.screen(), host.waitFor(AddFriendInRoomActivity.class, 5000));
		choose(host, "王芳");
		choose(host, "刘洋");
		// The step lets the second tick settle before the confirm button is pressed.
		host.step();
		host.current().findViewById(R.id.top_imageview_right).performClick();
		host.step();
		// The confirm dialog creates the group and opens its chat, which may take up to 10 s.
		assertTrue(host.screen(), host.clickDialog("确定"));
		ChatActivity chat = host.waitFor(ChatActivity.class, 10000);
		assertNotNull(host.screen(), chat);
		host.runUntil(1000, () -> false);
		return chat;
	}

	/** The seed as it was: every member leaves the group the test made. */
	private static void remove(JSONObject made) throws Exception {
		// When getFlockInfo has no flocks object nothing is sent. Otherwise every member listed is
		// removed in one call, with their names joined by commas.
		JSONObject f = ChatTest.im("method", "getFlockInfo", "fId", made.getString("id")).getJSONObject("flocks");
		if (f != null) {
			ChatTest.im("method", "delClientMember", "fId", made.getString("id"),
					"userNames", String.join(",", f.getJSONArray("members").toJavaList(String.class)));
		}
	}

	@Test
	public void aTeacherMakesAGroupOfTwoFriendsAndItTalksBothWays() throws Exception {
		Host host = new Host();
		ChatActivity chat = makeGroup(host);
		// A new group takes the title 新建群聊 until it is renamed.
		assertEquals("新建群聊", ((TextView) chat.findViewById(R.id.top_title)).getText().toString());

		JSONObject made = flock("2001", "新建群聊");
		assertNotNull(made);
		try (Peer liuls = new Peer("2002", "li2002pw")) {
			// The server's group holds exactly the maker and the two chosen friends: three
			// members.
			assertTrue(made.toString(), made.getJSONArray("members").containsAll(java.util.Arrays.asList(
					"2001@" + Peer.DOMAIN, "4002@" + Peer.DOMAIN, "2002@" + Peer.DOMAIN)));
			assertEquals(3, made.getJSONArray("members").size());
			// The room's address is the flock's flockName under the conference domain.
			String room = made.getString("flockName") + "@conference." + Peer.DOMAIN;
			liuls.join(room);
			ChatTest.send(host, chat, "周五教研");
			assertEquals("周五教研", liuls.next(host, 10000).getMsg());
			liuls.say(room, "好的，准时到", true);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("好的，准时到")));

			// one conversation row for the group, with its last message
			chat.findViewById(R.id.top_back).performClick();
			assertNotNull(host.screen(), host.waitFor(MainActivity.class, 5000));
			assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("好的，准时到")));
			// The group has one conversation row, which shows only its last message.
			assertFalse(host.screen(), host.screen().contains("周五教研"));
		} finally {
			remove(made);
		}
	}

	@Test
	public void aGroupMadeInTheAppShowsItsMembersIsRenamedAndLeft() throws Exception {
		Host host = new Host();
		ChatActivity chat = makeGroup(host);
		JSONObject made = flock("2001", "新建群聊");
		assertNotNull(made);
		try {
			chat.findViewById(R.id.top_imageview_right).performClick();
			assertNotNull(host.screen(), host.waitFor(ChatDetailActivity.class, 5000));
			// The details list the members from the server before the rename is tried.
			assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("王芳")));
			ChatTest.rename(host, "教研小组");
			assertEquals("教研小组", ChatTest.im("method", "getFlockInfo", "fId", made.getString("id"))
					.getJSONObject("flocks").getString("description"));

			// back to the group list: its groups again, the renamed one among them
			assertNotNull(host.screen(), host.waitFor(MainActivity.class, 5000));
			assertTrue(host.click("通讯录"));
			assertTrue(host.click("群聊"));
			assertNotNull(host.screen(), host.waitFor(MutiRoomListActivity.class, 5000));
			assertTrue(host.screen(), host.runUntil(10000,
					() -> host.screen().contains("三年级教师群") && host.screen().contains("教研小组")));

			assertTrue(host.click("教研小组"));
			chat = host.waitFor(ChatActivity.class, 5000);
			assertNotNull(host.screen(), chat);
			chat.findViewById(R.id.top_imageview_right).performClick();
			assertNotNull(host.screen(), host.waitFor(ChatDetailActivity.class, 5000));
			assertTrue(host.click("删除并退出"));
			assertTrue(host.screen(), host.clickDialog("确定"));
			assertNotNull(host.screen(), host.waitFor(MainActivity.class, 10000));
			// Leaving removes the maker, so his groups no longer include it, while a remaining
			// member still sees the other two.
			assertEquals(null, flock("2001", "教研小组"));
			assertEquals(2, flock("2002", "教研小组").getJSONArray("members").size());
		} finally {
			remove(made);
		}
	}

	@Test
	public void aGroupNeedsAFriendBesidesItsMaker() throws Exception {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("chenls", "123456"));
		assertTrue(host.click("通讯录"));
		assertTrue(host.click("群聊"));
		assertTrue(host.click("创建群聊"));
		AddFriendInRoomActivity add = host.waitFor(AddFriendInRoomActivity.class, 5000);
		assertNotNull(host.screen(), add);
		add.findViewById(R.id.top_imageview_right).performClick();
		host.step();
		// Confirming with nobody ticked is refused.
		assertTrue(host.screen(), host.clickDialog("确定"));
		assertEquals("至少选择一个成员！", ShadowToast.getTextOfLatestToast());
		// The app stays on the chooser, and no group is made on the server.
		assertTrue(host.current() == add);
		assertEquals(null, flock("2001", "新建群聊"));
	}

	@Test
	public void aGroupRenamedByAnotherMemberShowsItsNewName() throws Exception {
		String room = "1@conference." + Peer.DOMAIN;
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			lixh.join(room);
			Host host = new Host();
			ChatActivity chat = ChatTest.openClassGroup(host);
			lixh.say(room, "下周开家长会", true);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("下周开家长会")));

			// The peer renames the room. The open chat's title follows it within the wait.
			lixh.rename(room, "一班家长群");
			TextView title = chat.findViewById(R.id.top_title);
			assertTrue(host.screen(), host.runUntil(10000, () -> "一班家长群".contentEquals(title.getText())));
			// the group list of the session and the stored conversation take the new name
			FlockList flock = GetRoomListHandle.mFlockRes.getFlocks().stream()
					.filter(f -> "1".equals(f.getFlockName())).findFirst().get();
			assertEquals("一班家长群", flock.getAliasName());
			// The stored group conversation, the first entry of the recent list here, must also
			// carry the new name.
			assertEquals("一班家长群", MessageManager.getInstance().getMutiRecentContactsWithLastMsg().get(0).getRoomdescription());
		}
	}

	@Test
	public void aGroupsHistoryIsSearchedAndAResultOpensItsPage() throws Exception {
		String room = "1@conference." + Peer.DOMAIN;
		try (Peer lixh = new Peer("1002", "xh1002pw")) {
			lixh.join(room);
			Host host = new Host();
			ChatActivity chat = ChatTest.openClassGroup(host);
			lixh.say(room, "明天交美术作业吗", true);
			assertTrue(host.screen(), host.runUntil(10000, () -> host.screen().contains("明天交美术作业吗")));
			ChatTest.send(host, chat, "要交，带好画笔");
			assertTrue(host.runUntil(10000, () -> ChatTest.sent(chat, "要交，带好画笔")));

			chat.findViewById(R.id.top_imageview_right).performClick();
			assertNotNull(host.screen(), host.waitFor(ChatDetailActivity.class, 5000));
			assertTrue(host.click("聊天记录"));
			ChatHistoryActivity1 history = host.waitFor(ChatHistoryActivity1.class, 5000);
			assertNotNull(host.screen(), history);
			((EditText) history.findViewById(R.id.searchhistoryedit)).setText("体育");
			assertTrue(host.click("搜索"));
			// A word that appears in no message gives the 无匹配结果 toast.
			assertTrue(host.runUntil(5000, () -> "无匹配结果".equals(ShadowToast.getTextOfLatestToast())));

			((EditText) history.findViewById(R.id.searchhistoryedit)).setText("美术");
			assertTrue(host.click("搜索"));
			ListView results = history.findViewById(R.id.history_list);
			assertTrue(host.screen(), host.runUntil(5000, () -> results.getVisibility() == View.VISIBLE));
			// One result matches. Tapping it hides the result list and shows the history page
			// around it, including the later reply.
			assertEquals(1, results.getAdapter().getCount());
			assertTrue(host.screen(), host.screen().contains("明天交美术作业吗"));
			assertTrue(host.click("明天交美术作业吗"));
			assertTrue(host.screen(), host.runUntil(5000, () -> results.getVisibility() == View.GONE));
			assertTrue(host.screen(), host.screen().contains("要交，带好画笔"));
		}
	}

	@Test
	public void myOrganisationsLeadToTheirDepartmentsAndMembers() {
		Host host = new Host();
		assertNotNull(host.screen(), host.login("chenls", "123456"));
		assertTrue(host.click("通讯录"));
		assertTrue(host.click("我的群组"));
		assertNotNull(host.screen(), host.waitFor(ConstactOrganizationMinInf.class, 5000));
		// The organisation screen lists the grade, the class and the staff as consecutive lines of
		// the screen dump.
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("三年级\n  三年级一班\n  教职工")));
		assertTrue(host.click("三年级"));
		OrganizationListInf grade = host.waitFor(OrganizationListInf.class, 5000);
		assertNotNull(host.screen(), grade);
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("子部门\n  三年级一班\n  三年级二班")));
		assertTrue(host.screen(), host.screen().contains("陈静"));
		assertTrue(host.click("三年级二班"));
		// Opening a department leads to a new screen that shows its members, and a member opens
		// the profile screen.
		assertTrue(host.screen(), host.runUntil(5000, () -> host.current() != grade && host.screen().contains("李小刚")));
		assertTrue(host.screen(), host.screen().contains("赵小丽"));
		assertTrue(host.click("李小刚"));
		assertNotNull(host.screen(), host.waitFor(FriendInfoActivity.class, 5000));
		assertTrue(host.screen(), host.runUntil(5000, () -> host.screen().contains("李小刚")));
	}
}
