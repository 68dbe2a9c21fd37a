/*
 * One-to-one chat built on AbstractChat: creatChat opens a Smack Chat through the shared
 * connection's ChatManager, and sending goes through that Chat. saveMessage stores a message
 * tagged "singlechat" and tells the UI listener. sendXmppMessage builds the packet, sets its ID
 * and time property, puts the Msg as JSON in the body and sends it. The two group-chat operations
 * are empty here.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.util.Log;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.SendXmppUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 单人聊天
 * 
 */
public class SingleChat extends AbstractChat {

	private Chat singleChat;

	public SingleChat(String currentUser, String toJid, String isGroupChat)
			throws XMPPException {
		super(currentUser, toJid, isGroupChat);
	}

	@Override
	public void creatChat(String toJid) {
		singleChat = XmppConnectionManager.getInstance().getConnection()
				.getChatManager().createChat(toJid, null);
		System.out.println("SingleChat-----创建单人聊天!!!");
	}

	@Override
	public void reCreatChat(String toJid) {
		// Recreating simply replaces the held Chat with a new one for the same JID.
		creatChat(toJid);
	}

	@Override
	public void saveMessage(String content, long timeStamp, String fromSubJid,
			String toSubJid, int msgType, String fileType, String filePath,
			String msg_name) throws Exception {
		// The stored record is passed to the listener so the UI shows it after it is saved.
		IMMessage newMessage = initMessage(content, timeStamp, fromSubJid,
				toSubJid, msgType, fileType, filePath, msg_name);
		newMessage.setMessageType("singlechat");
		MessageManager.getInstance().saveIMMessage(newMessage);
		if (sendMsgChangeListener != null) {
			sendMsgChangeListener.sendMsgRefreshUI(newMessage);
		}else {
			Log.e("singleChat", "sendMsgChangeListener为空");
		}
	}

	@Override
	public void sendXmppMessage(Msg msg, long timeStamp, String fileName)
			throws XMPPException {
		// 创建message的id
		String packetId = LoginSuccessInfo.getInstance().xmpp_username + "_"
				+ timeStamp;
		// The ID is "<xmpp_username>_<timeStamp>", e.g. "u1_1000", and is set on both the Msg and
		// the packet so the JSON body and the stanza carry the same ID.
		msg.setxPacketId(packetId);
		org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
		message.setProperty("immessage.time",
				DateUtlis.getMillon(timeStamp));// 设置时间
		if (StringUtil.notEmpty(fileName)) {
			msg.setFilePath(fileName);
			// A photo with a file name is marked success right away; other file types start as
			// load.
			msg.setReceive(Msg.Type.photo.equals(msg.getType()) ? Msg.Status.success
					: Msg.Status.load);
		}
		message.setPacketID(packetId);
		message.set_msg(msg);
		// The JSON body is built after the file path and status are set, so both appear in it.
		message.setBody(Msg.toJson(msg, toJid));
		// If creatChat has not run, the message is dropped without an error.
		if (singleChat != null) {
			SendXmppUtil.sendSingleMsg(singleChat, message);
		}
	}

	@Override
	public void sendXmppMessage(String bodyContent) throws XMPPException,
			Exception {
	}

	@Override
	public void setRoomDescription(String roomDescription) {
	}
}
