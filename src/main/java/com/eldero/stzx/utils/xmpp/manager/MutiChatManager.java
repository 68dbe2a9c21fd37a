/*
 * Caches one MultiUserChat per room JID, bound to whichever connection XmppConnectionManager held
 * when that room was first requested. onDistory empties the map, so later lookups build the rooms
 * again on the current connection.
 */
package com.eldero.stzx.utils.xmpp.manager;

import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.HashMap;
import java.util.Map;

/**
 * 多人聊天（群聊房间）缓存：每个房间JID在当前连接上只建一个 MultiUserChat
 */
public class MutiChatManager {

	private static Map<String, MultiUserChat> multiUserChats = new HashMap<String, MultiUserChat>();

	/**
	 * 取房间JID对应的 MultiUserChat，没有时在当前连接上新建并缓存
	 */
	public static synchronized MultiUserChat getOrPutMultiUserChatByRoomId(String roomJid) {
		MultiUserChat muc = multiUserChats.get(roomJid);
		if (muc == null) {
			muc = new MultiUserChat(XmppConnectionManager.getInstance().getConnection(), roomJid);
			multiUserChats.put(roomJid, muc);
		}
		return muc;
	}

	/**
	 * 清空缓存（退出登录或重新连接时），之后按新连接重建
	 */
	public static synchronized void onDistory() {
		multiUserChats.clear();
	}
}
