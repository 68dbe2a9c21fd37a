/*
 * Wraps a Smack MultiUserChat room as an AbstractChat so that group messages can be sent and
 * stored the same way as single chats. The constructor joins the room through creatChat, which
 * fetches or caches the MultiUserChat through MutiChatManager, joins without history, then reads
 * the room description from RoomInfo. Both sendXmppMessage variants build a groupchat Message and
 * pass it to SendXmppUtil together with the joined room, so creatChat must have succeeded first.
 * saveMessage stores a sent message and notifies the UI, labelling it with the alias when one is
 * set and with the room description otherwise.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.util.Log;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.GetTimeUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.SendXmppUtil;
import com.eldero.stzx.utils.xmpp.XmppUtils;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;

public class MutiChat extends AbstractChat {
	/**
	 * Shared room object from MutiChatManager; creatChat sets it and every send uses it.
	 */
	private MultiUserChat muchat;
	/**
	 * Retry guard: while true, one failed creatChat is retried; once false, later failures throw.
	 * It is never reset, so an instance retries at most once in its lifetime.
	 */
	private boolean isEnter = true;
	private String roomDescription;
	/**
	 * User-chosen room name; when non-empty, getRoomDescription returns it instead of
	 * roomDescription.
	 */
	private String aliasName;

	public MutiChat(String userId, String toRoomJid, String roomDescription,
			String isGroupChat) throws XMPPException {
		super(userId, toRoomJid, isGroupChat);
		// Set before creatChat so it remains as the fallback if the room-info lookup fails; a
		// successful lookup overwrites it.
		this.roomDescription = roomDescription;
		// 基类构造只为单聊建会话：群聊在这里进入房间，否则发出的消息被房间拒收、也收不到群消息
		creatChat(toRoomJid);
	}

	@Override
	public void creatChat(String toJid) throws XMPPException {
		try {
			System.out.println("当前时间-开始:creatChat1"+System.currentTimeMillis());
			muchat = MutiChatManager.getOrPutMultiUserChatByRoomId(toJid);
			if (!muchat.isJoined()) {
				// Join failures are logged and rethrown, so they reach the outer retry.
				try {
					DiscussionHistory dis=new DiscussionHistory();
					dis.setMaxChars(0);//禁止读取历史聊天
					// Joins with the logged-in XMPP username as nickname, no password, and Smack's
					// packet reply timeout as the wait limit.
					muchat.join(LoginSuccessInfo.getInstance().xmpp_username, null, dis,
							SmackConfiguration.getPacketReplyTimeout());
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
			System.out.println("当前时间-开始:creatChat2"+System.currentTimeMillis());
			//这也是获取smack描述的方法（备用）
			try {
				XMPPConnection conn = XmppConnectionManager.getInstance()
						.getConnection();
				if (conn != null) {
					if (!conn.isConnected()) {
					}

				}
				// Failures here are caught locally, so a missing description never triggers the
				// join retry below, and roomDescription keeps its earlier value.
				RoomInfo info = MultiUserChat.getRoomInfo(XmppConnectionManager
						.getInstance().getConnection(), toJid);
				// 获取描述以及部分自定义属性,以name,description格式
				roomDescription = XmppUtils.getRoomDescription(info
						.getDescription());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("MutiChat----创建多人聊天异常!!!");
			if (!isEnter) {// 如果isEnter是false也就是说能进来了，那么这里直接基抛异常，不然就一直递归
				throw new XMPPException(e);
			} else {
				// Trace: the first failure sets isEnter to false, leaves the room and calls
				// creatChat again; a second failure reaches the branch above and throws, so there
				// are two attempts in total.
				isEnter = false;
				if (muchat != null) {
					// Leaving resets the joined state, so the retry's isJoined check makes a fresh
					// join.
					muchat.leave();
				}
				reCreatChat(toJid);
			}
		}
	}

	@Override
	public void reCreatChat(String toJid) throws XMPPException {
		creatChat(toJid);
	}

	@Override
	public void sendXmppMessage(Msg msg, long time, String path)
			throws XMPPException {
		System.out.println("当前时间-开始:sendXmppMessage"+System.currentTimeMillis());
		final Message message = new Message();
		// 聊天信息的xpacketID为发送方JID加发送的时间戳
		String packetID = LoginSuccessInfo.getInstance().xmpp_username + "_"
				+ time;
		// The Msg and the packet carry the same ID; for example, username user and time 1000 give
		// user_1000.
		msg.setxPacketId(packetID);
		if (StringUtil.notEmpty(path)) {
			msg.setFilePath(path);
			// Photos are marked success at once; other file types start in the load state.
			msg.setReceive(Msg.Type.photo.equals(msg.getType()) ? Msg.Status.success : Msg.Status.load);
		}
		if (StringUtil.notEmpty(roomDescription)) {
			// The room's display name travels as a packet property and is skipped when the
			// description is empty.
			message.setProperty("immessage.roomdescription", roomDescription);
		}
		message.set_msg(msg);
		message.setBody(Msg.toJson(msg, toJid));
		message.setFrom(StringUtil.getJidByUserId(SiTuTools.getUserId()));
		message.setTo(toJid);
		message.setType(Message.Type.groupchat);
		message.setPacketID(packetID);
		SendXmppUtil.sendMutiMsg(muchat, message);
	}

	@Override
	public void sendXmppMessage(String jsonString) throws XMPPException,
			Exception {
		// Unlike the Msg variant, the ID time comes from GetTimeUtil's remote date, the sender is
		// currentUser, and no room-description property is added.
		String packetID = LoginSuccessInfo.getInstance().xmpp_username + "_"
				+ GetTimeUtil.getRemoteDate().getTime();
		final Message message = new Message();
		message.setBody(jsonString);
		message.setFrom(currentUser);
		message.setTo(toJid);
		message.setType(Message.Type.groupchat);
		message.setPacketID(packetID);
		SendXmppUtil.sendMutiMsg(muchat, message);
	}

	@Override
	public void saveMessage(String content, long timeStamp, String fromSubJid,
			String toSubJid, int msgType, String fileType, String filePath,String  msg_name)
			throws Exception {
		IMMessage msg = initMessage(content, timeStamp, fromSubJid, toSubJid, msgType,
				fileType, filePath,msg_name);
		msg.setMessageType("groupchat");
		// Uses the alias when one is set, so stored messages show the custom room name.
		msg.setRoomDescription(getRoomDescription());

		MessageManager.getInstance().saveIMMutiMessage(msg);

		if (null != sendMsgChangeListener) {
			sendMsgChangeListener.sendMsgRefreshUI(msg);
		} else {
			Log.e("mutiChat", "sendMsgChangeListener为空");
		}
	}

	public String getRoomDescription() {
		// An empty alias falls back to the server's room description.
		if (StringUtil.empty(aliasName)) {
			return roomDescription;
		} else {
			return aliasName;
		}
	}

	/** 设置进入多人聊天的默认名字 是否自定义 */
	public void setAliasName(String aliasName) {
		// Empty input is ignored and keeps any earlier alias. A name equal to roomDescription
		// after trimming clears the alias: with description Team, " Team " gives null, while Ops
		// is stored as Ops.
		if (StringUtil.notEmpty(aliasName)) {
			if (!aliasName.trim().equals(roomDescription)) {
				this.aliasName = aliasName;
			} else {
				this.aliasName = null;
			}
		}
	}

	@Override
	public void setRoomDescription(String roomDescription) {
		this.roomDescription = roomDescription;
	}

	public String getAliasName() {
		return aliasName;
	}

}
