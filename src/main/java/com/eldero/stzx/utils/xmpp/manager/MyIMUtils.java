/*
 * Static helpers that work on the connection held by XmppConnectionManager: adding a roster entry,
 * loading a user's vCard and setting avatar bytes on that card.
 */
package com.eldero.stzx.utils.xmpp.manager;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * IM操作工具类
 */

public class MyIMUtils {
	/** 添加好友 */
	public static boolean addIMFriend(String userJid, String nickname,
			String[] groups) {
		// True only when createEntry returned without throwing; a missing connection or any
		// exception gives false.
		boolean added = false;
		if (XmppConnectionManager.getInstance().getConnection() != null) {
			try {
				XmppConnectionManager.getInstance().getConnection().getRoster()
						.createEntry(userJid, nickname, groups);
				added = true;
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return added;
	}

	/** 获取个人信息 */
	public static VCard getVcard(String user) {
		// A VCard is returned even when loading throws, so callers may get a card with no data
		// filled in.
		VCard card = new VCard();
		if (XmppConnectionManager.getInstance().getConnection() == null) {
			ProviderManager
					.getInstance()
					.addIQProvider("vCard", "vcard-temp", new VCardProvider());
		}
		try {
			card.load(XmppConnectionManager.getInstance().getConnection(),
					user);
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return card;
	}

	/** 设置头像 */
	public static boolean setVcardAvatar(String userJid, byte[] bytes) {
		Boolean saved = false;
		// Loads the user's current card first so that the avatar is set on it.
		VCard vCard = getVcard(userJid);
		try {
			vCard.setAvatar(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saved;
	}
}
