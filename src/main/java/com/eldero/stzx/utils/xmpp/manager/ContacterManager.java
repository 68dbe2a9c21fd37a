/*
 * Keeps in-memory User objects for roster contacts, for strangers met in chat, and for the
 * logged-in user, all keyed by bare JID in static fields shared across the app. The contact map
 * loads lazily from the authenticated connection in XmppConnectionManager. The roster listener in
 * IMContactService keeps it current through updateContacter, removeContacter and updatePresence.
 * Most methods lock on the class, but refreshStrangers and getMyVCard start vCard loads through
 * User.getName outside that lock. onDistory drops all state so the next login starts from scratch.
 */
package com.eldero.stzx.utils.xmpp.manager;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.StringUtil;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人管理：花名册中的联系人（contacters）、聊天中遇到的非好友（strangers）和自己（myUser），
 * 都以不带资源的JID为键。IMContactService 随花名册和在线状态的变化更新它们。
 */
public class ContacterManager {

	/** 花名册联系人 */
	public static Map<String, User> contacters = null;

	/** 非好友 */
	public static Map<String, User> strangers = null;

	/** 自己 */
	public static User myUser = null;

	/**
	 * 花名册分组，用于建群时勾选好友：doneNum 为组内已选人数
	 */
	public static class MRosterGroup {
		private String name;
		private List<User> users;
		/**
		 * Starts at 0 and changes only through setDoneNum.
		 */
		private int doneNum;

		public MRosterGroup(String name, List<User> users) {
			this.name = name;
			this.users = users;
		}

		public String getName() {
			return name;
		}

		public List<User> getUsers() {
			return users;
		}

		public int getDoneNum() {
			return doneNum;
		}

		public void setDoneNum(int doneNum) {
			this.doneNum = doneNum;
		}

		public int getTotalNum() {
			// The list is the one passed to the constructor, kept by reference and not copied.
			return users.size();
		}
	}

	/**
	 * 从连接的花名册重新载入联系人及其在线状态
	 */
	public static synchronized void init(XMPPConnection conn) {
		// A fresh map replaces the old one, so contacts removed since the last load disappear.
		// Strangers survive a re-init.
		contacters = new HashMap<String, User>();
		if (strangers == null) {
			strangers = new HashMap<String, User>();
		}
		Roster roster = conn.getRoster();
		for (RosterEntry entry : roster.getEntries()) {
			contacters.put(entry.getUser(), toUser(entry, roster, new User()));
		}
	}

	/**
	 * 花名册条目更新到 user（JID、名称、在线状态）
	 */
	private static User toUser(RosterEntry entry, Roster roster, User user) {
		user.setJID(entry.getUser());
		user.setName(entry.getName());
		setPresence(user, roster.getPresence(entry.getUser()));
		return user;
	}

	private static void setPresence(User user, Presence presence) {
		user.setAvailable(presence.isAvailable());
		user.setStatus(presence.getStatus());
	}

	/** 未载入时从当前连接载入 */
	private static void loadIfNeeded() {
		// Does nothing once contacts are loaded. With no authenticated connection, contacters
		// stays null and callers must handle that.
		if (contacters == null) {
			XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
			if (conn != null && conn.isAuthenticated()) {
				init(conn);
			}
		}
	}

	/**
	 * 花名册条目 jid 加入或更新后的联系人；不在花名册中时为 null
	 */
	public static synchronized User updateContacter(String jid, Roster roster) {
		loadIfNeeded();
		RosterEntry entry = roster.getEntry(jid);
		// A JID that is no longer on the roster yields null and leaves the map untouched.
		if (entry == null) {
			return null;
		}
		if (contacters == null) {
			contacters = new HashMap<String, User>();
		}
		// An existing User is updated in place, so references already held elsewhere see the new
		// values.
		User user = contacters.get(entry.getUser());
		if (user == null) {
			user = new User();
			contacters.put(entry.getUser(), user);
		}
		return toUser(entry, roster, user);
	}

	/**
	 * 从联系人中移除 jid，返回移除的联系人（没有时为只有JID的联系人）
	 */
	public static synchronized User removeContacter(String jid) {
		String bare = StringUtils.parseBareAddress(jid);
		User user = contacters == null ? null : contacters.remove(bare);
		// Returns a stub holding only the bare JID, so a deletion always yields a user to
		// broadcast.
		if (user == null) {
			user = new User();
			user.setJID(bare);
		}
		return user;
	}

	/**
	 * 更新联系人的在线状态，返回该联系人；不是联系人时为 null
	 */
	public static synchronized User updatePresence(Presence presence, Roster roster) {
		loadIfNeeded();
		String bare = StringUtils.parseBareAddress(presence.getFrom());
		User user = contacters == null ? null : contacters.get(bare);
		if (user != null) {
			// Uses the roster's presence for the bare JID, which Smack chooses across the
			// contact's resources, not the single incoming packet.
			setPresence(user, roster.getPresence(bare));
		}
		return user;
	}

	/**
	 * 全部联系人
	 */
	public static synchronized List<User> getContacterList() {
		loadIfNeeded();
		List<User> list = new ArrayList<User>();
		if (contacters != null) {
			list.addAll(contacters.values());
		}
		return list;
	}

	/**
	 * 花名册中 jid 对应的联系人，不是好友时为 null
	 */
	public static synchronized User getByUserJid(String jid, XMPPConnection conn) {
		if (StringUtil.empty(jid)) {
			return null;
		}
		loadIfNeeded();
		String bare = StringUtils.parseBareAddress(jid);
		User user = contacters == null ? null : contacters.get(bare);
		// A contact on the roster but missing from the cache is added to the cache here.
		if (user == null && conn != null && conn.isAuthenticated()) {
			user = updateContacter(bare, conn.getRoster());
		}
		// Looking up one's own JID falls back to myUser.
		if (user == null && bare.equals(getMyUser().getJID())) {
			user = getMyUser();
		}
		// 调用方直接读写名片（getvCard().getHeadUrl() 等），所以返回前先载入
		if (user != null && user.getvCard() == null && conn != null && conn.isAuthenticated()) {
			VCard card = new VCard();
			try {
				card.load(conn, bare);
			} catch (XMPPException e) {
				// 服务器上还没有名片：用空名片
				e.printStackTrace();
			}
			// The card is set even when loading failed, so later calls do not retry the load.
			user.setvCard(card);
		}
		return user;
	}

	/**
	 * 自己
	 */
	public static synchronized User getMyUser() {
		// Built once per login. The JID comes from the connection once it has a user, and
		// otherwise from the saved xmpp username.
		if (myUser == null) {
			myUser = new User();
			XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
			if (conn != null && conn.getUser() != null) {
				myUser.setJID(StringUtils.parseBareAddress(conn.getUser()));
			} else {
				myUser.setJID(StringUtil.getJidByName(LoginSuccessInfo.getInstance().xmpp_username));
			}
		}
		return myUser;
	}

	/**
	 * 非好友 jid：取出（或新建）并在后台载入其名片，载入后调用 cb；名片已载入时立即调用 cb
	 */
	public static User refreshStrangers(String jid, User.callback cb) {
		User user;
		synchronized (ContacterManager.class) {
			if (strangers == null) {
				strangers = new HashMap<String, User>();
			}
			String bare = StringUtils.parseBareAddress(jid);
			user = strangers.get(bare);
			if (user == null) {
				user = new User();
				user.setJID(bare);
				strangers.put(bare, user);
			}
		}
		// This check and the vCard load started by getName run outside the class lock, so other
		// ContacterManager calls are not held while it runs.
		if (user.getvCard() != null) {
			if (cb != null) {
				cb.dataChanged(user);
			}
		} else {
			user.getName(cb);
		}
		return user;
	}

	/**
	 * 花名册的分组及组内联系人；不在任何组中的联系人归入 "未分组"
	 */
	public static synchronized List<MRosterGroup> getGroups(Roster roster) {
		List<MRosterGroup> groups = new ArrayList<MRosterGroup>();
		for (RosterGroup group : roster.getGroups()) {
			List<User> users = new ArrayList<User>();
			for (RosterEntry entry : group.getEntries()) {
				users.add(updateContacter(entry.getUser(), roster));
			}
			groups.add(new MRosterGroup(group.getName(), users));
		}
		List<User> unfiled = new ArrayList<User>();
		for (RosterEntry entry : roster.getEntries()) {
			// Entries with no group go into the extra group, which is added only when it is
			// non-empty. An entry in several groups appears in each of them.
			if (entry.getGroups().isEmpty()) {
				unfiled.add(updateContacter(entry.getUser(), roster));
			}
		}
		if (!unfiled.isEmpty()) {
			groups.add(new MRosterGroup("未分组", unfiled));
		}
		return groups;
	}

	/**
	 * 自己的名片；尚未载入时在后台载入并返回 null
	 */
	public static VCard getMyVCard() {
		User me = getMyUser();
		if (me.getvCard() == null) {
			// Only starts the load, so this call still returns null until the load completes.
			me.getName(null);
		}
		return me.getvCard();
	}

	/**
	 * 退出登录时清空
	 */
	public static synchronized void onDistory() {
		// Setting the fields to null, not clearing them, makes the next read reload from the
		// roster through loadIfNeeded.
		contacters = null;
		strangers = null;
		myUser = null;
	}
}
