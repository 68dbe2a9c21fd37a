/*
 * Sends group and single-chat XMPP messages, each on a new thread. After sending, it waits up to
 * 20 seconds for a packet carrying the same packet ID to come back. The outcome is written to
 * MessageManager as success or fail and reported to the message's callback, if one is set. A send
 * that throws also triggers ImUtil.reLogin when the connection is down and an activity is current.
 */
package com.eldero.stzx.utils.xmpp;

import android.util.Log;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.ErrorUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class SendXmppUtil {
	public static void sendMutiMsg(final MultiUserChat muchat,
			final Message message) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				System.out.println("当前时间-开始:" + System.currentTimeMillis());
				XMPPConnection connection = XmppConnectionManager.getInstance()
						.getConnection();
				// The collector is created before sending so that a reply arriving immediately is
				// not missed. It is cancelled on both the exception path and after the wait.
				PacketCollector collector = connection
						.createPacketCollector(new PacketIDFilter(message.getPacketID()));

				try {
					connection.sendPacket(message);
					Log.w("SMACK", "群聊发送:"+message.getPacketID()+":"+message.getBody()+"群聊to:"+message.getTo()+"群聊from:"+message.getFrom());
				} catch (Exception  e) {
					collector.cancel();
					if (e.getCause()!=null) {
						ErrorUtil.WriteErrorFileData("特别错误sendMutiMsg:"+StringUtil.getErrorInfo(e.getCause()));
					}
					
					e.printStackTrace();
					
					
					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.fail);
					MessageManager.getInstance().updateMutiContentByFrom(
							message.get_msg().getxPacketId(), msgJs);
					if (message.get_cb() != null) {
						message.get_cb().fail(message);
					}
					
					// 连接已断开时重新登录
					if (connection==null||!connection.isConnected()) {
						if (MyApp.current_Activity!=null) {
							ImUtil.reLogin(MyApp.current_Activity);
						}
					}
					
					return;
				}

				Message response = null;
				// Blocks this worker thread for up to 20000 ms; null means no packet with the
				// matching ID arrived, and that counts as failure.
				response = (Message) collector.nextResult(20*1000);
				System.out.println("当前时间-开始:" + System.currentTimeMillis());
				collector.cancel();
				if (response == null) {

					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.fail);
					if (message.getPacketID() != null) {

						Log.w("SMACK", "群聊响应失败:" + message.getPacketID() + ":"
								+ message.getBody());
						MessageManager.getInstance().updateMutiContentByFrom(
								message.getPacketID(), msgJs);
					}
					if (message.get_cb() != null) {
						message.get_cb().fail(message);
					}
				} else {

					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.success);
					if (message.getPacketID() != null) {
					
						Log.w("SMACK", "群聊响应成功:" + message.getPacketID() + ":"
								+ message.getBody());
						MessageManager.getInstance().updateMutiContentByFrom(message.getPacketID(), msgJs);
					}

					if (message.get_cb() != null) {
						// The callback is told the chat type "groupchat"; the single-chat path
						// passes "singlechat".
						message.get_cb().success(message, "groupchat");
						System.out.println("当前时间-开始:" + System.currentTimeMillis());
					}
				}

			}

		}).start();

	}

	public static void sendSingleMsg(final Chat singleChat,
			final Message message) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				XMPPConnection connection = XmppConnectionManager.getInstance()
						.getConnection();
				PacketCollector collector = connection
						.createPacketCollector(new PacketIDFilter(message.getPacketID()));

				try {
					// The message is sent through the Chat object, but the collector still filters
					// on the message's packet ID, so only a reply with that ID counts.
					singleChat.sendMessage(message);
					Log.w("SMACK", "单聊发送:" + message.getPacketID()+":"+message.getBody());
				} catch (Exception  e) {
					collector.cancel();
					if (e.getCause()!=null) {
						ErrorUtil.WriteErrorFileData("特别错误sendSingleMsg:"+StringUtil.getErrorInfo(e.getCause()));
					}
					e.printStackTrace();

					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.fail);

					// Unlike the group path, single-chat updates key by get_msg().getxPacketId()
					// on all three outcomes.
					MessageManager.getInstance().updateContentByFrom(message.get_msg().getxPacketId(), msgJs);
					Log.w("SMACK",
							"单聊响应失败:" + message.getPacketID() + ":"+message.getBody());
					if (message.get_cb() != null) {
						message.get_cb().fail(message);
					}
					// 连接已断开时重新登录
					if (connection==null||!connection.isConnected()) {
						if (MyApp.current_Activity!=null) {
							ImUtil.reLogin(MyApp.current_Activity);
						}
					}
					return;
				}
				Message response = null;
				// Same 20-second wait as the group path; a null result falls through to the
				// failure branch.
				response = (Message) collector.nextResult(20*1000);
				collector.cancel();
				if (response == null) {
					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.fail);
					
					MessageManager.getInstance().updateContentByFrom(message.get_msg().getxPacketId(), msgJs);
					
					Log.w("SMACK", "单聊响应失败:" + message.getPacketID() + ":"+message.getBody());
					if (message.get_cb() != null) {
						message.get_cb().fail(message);
					}
				} else {
					Log.w("SMACK", "单聊响应成功:" + message.getPacketID() + ":"+message.getBody());
					Msg msgJs = new Msg();
					msgJs.setReceive(Msg.Status.success);
					
					MessageManager.getInstance().updateContentByFrom(message.get_msg().getxPacketId(), msgJs);

					if (message.get_cb() != null) {
						message.get_cb().success(message, "singlechat");
					}
				}

			}

		}).start();

	}

}
