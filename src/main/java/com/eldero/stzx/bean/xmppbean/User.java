/*
 * Holds one chat contact's roster data and presence, and works out a display name from several
 * sources. The name falls back from name to nickName to the part of JID before '@'.
 * getName(callback) loads the VCard lazily on a background thread over the shared XMPP connection.
 * It stores the card through setvCard, which also copies the card's nickname into nickName, and
 * then posts the callback to the main thread. vCard and loading are transient, so a deserialized
 * copy starts without a card and loads it again on demand.
 */
package com.eldero.stzx.bean.xmppbean;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.packet.VCard;

/**
 * 联系人（好友、陌生人或会话对象）
 */
public class User extends ComparatorBean {

	private static final long serialVersionUID = -5513830719863924391L;

	/**
	 * 名片（VCard）载入后的回调
	 */
	public interface callback {
		void dataChanged(User user);
	}

	private String JID;

	/**
	 * 显示名（花名册中的名称、群名称等）
	 */
	private String name;

	/**
	 * 昵称（名片中的昵称）
	 */
	private String nickName;

	/**
	 * "singlechat" 或 "groupchat"
	 */
	private String isGroup;

	/**
	 * 通知类会话的来源，如 "消息通知"
	 */
	private String from;

	/**
	 * 选择状态：0 未选中，1 选中
	 */
	private int choice;

	/**
	 * 在线状态说明
	 */
	private String status;

	/**
	 * 是否在线
	 */
	private boolean available;

	/**
	 * Stays null until setvCard runs; getName(callback) treats null here as the signal to start a
	 * load.
	 */
	private transient VCard vCard;

	/**
	 * 名片是否正在载入
	 */
	private transient boolean loading;

	public String getJID() {
		return JID;
	}

	public void setJID(String jID) {
		JID = jID;
	}

	/**
	 * 显示名：名称，没有时用昵称，都没有时用JID的用户名部分
	 */
	@Override
	public String getName() {
		return getNormalName();
	}

	/**
	 * 返回当前显示名；名片尚未载入时在后台载入名片，载入后在主线程调用 cb
	 */
	public String getName(final callback cb) {
		// A load starts only when no card is held, none is pending and there is a JID to load;
		// otherwise the call just returns the current name.
		if (vCard == null && !loading && !TextUtils.isEmpty(JID)) {
			loading = true;
			new Thread() {
				@Override
				public void run() {
					try {
						XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
						// With no connection, or before login, nothing is loaded and cb is not
						// called; finally resets loading, so the next call tries again.
						if (conn != null && conn.isAuthenticated()) {
							VCard card = new VCard();
							card.load(conn, JID);
							// setvCard copies the card's nickname into nickName, but getName()
							// still prefers a non-empty name, so the visible name changes only
							// when name is empty.
							setvCard(card);
							if (cb != null) {
								// cb is posted to the main looper so that it runs on the main
								// thread rather than this worker thread and may update views.
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										cb.dataChanged(User.this);
									}
								});
							}
						}
					} catch (Exception e) {
						// A failed load leaves vCard null and skips cb, so a later call retries.
						e.printStackTrace();
					} finally {
						loading = false;
					}
				}
			}.start();
		}
		// Returns at once with the name known now; the loaded card shows up only through cb or
		// through later calls.
		return getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 名称，没有时用昵称，都没有时用JID的用户名部分
	 */
	public String getNormalName() {
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		if (!TextUtils.isEmpty(nickName)) {
			return nickName;
		}
		// Example: JID "u100@host" gives "u100"; a JID without '@' is returned whole.
		return JID == null ? null : JID.split("@")[0];
	}

	/**
	 * 名片中的昵称优先，没有时同 getNormalName()
	 */
	public String _getNormalName() {
		// Unlike getNormalName, a card nickname here ranks above a non-empty name.
		if (vCard != null && !TextUtils.isEmpty(vCard.getNickName())) {
			return vCard.getNickName();
		}
		return getNormalName();
	}

	public String getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(String isGroup) {
		this.isGroup = isGroup;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int isChoice() {
		return choice;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public VCard getvCard() {
		return vCard;
	}

	/**
	 * 设置名片，名片中的昵称作为昵称
	 */
	public void setvCard(VCard vCard) {
		this.vCard = vCard;
		// A card without a nickname keeps the previous nickName instead of clearing it.
		if (vCard != null && !TextUtils.isEmpty(vCard.getNickName())) {
			nickName = vCard.getNickName();
		}
	}
}
