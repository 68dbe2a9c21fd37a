/*
 * Fetches the messages the server held while the user was offline and turns them into one app
 * broadcast. dealOfflineMsg reads them through MyOfflineMessageManager and hands each one with a
 * usable body to IMChatService.handlePacket. It collects the IMMessage beans that handlePacket
 * accepts and sends a ResultPacket receipt for each packet ID. If at least one message was
 * accepted, it sends a single "roster.newmessage" intent, then asks the server to delete the
 * stored messages. The two private helpers fill a notice's preview text and a bean's local file
 * path from a parsed Msg.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.content.Intent;
import android.util.Log;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.service.IMChatService;
import com.eldero.stzx.utils.xmpp.service.ResultPacket;
import com.eldero.stzx.xmpp.custom.MyOfflineMessageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 离线消息管理类
 */
public class OfflineMsgManager {

	private static OfflineMsgManager offlineMsgManager = null;

	private OfflineMsgManager() {
	}

	public static OfflineMsgManager getInstance() {
		if (offlineMsgManager == null) {
			offlineMsgManager = new OfflineMsgManager();
		}
		return offlineMsgManager;
	}

	/**
	 * 处理离线消息
	 * 
	 * @param connection
	 *            Xmpp连接
	 */
	public void dealOfflineMsg(final XMPPConnection connection) {
		MyOfflineMessageManager offlineManager = new MyOfflineMessageManager(
				connection);
		if (offlineManager != null) {
				Iterator<org.jivesoftware.smack.packet.Message> it;
				int msg_count = 0;
				try {
					// The iterator is fetched before the count; an exception from either call
					// jumps to the catch and leaves msg_count at 0.
					it = offlineManager.getMessages();
					msg_count = offlineManager.getMessageCount();
					Log.e("zxx", "离线消息数量:" + msg_count);
					boolean flag = false;
					Notice notice = null;
					IMMessage messageBean = null;
					Intent intent = new Intent("roster.newmessage");
					ArrayList<IMMessage> messageBeans = new ArrayList<IMMessage>();
					while (it.hasNext()) {
						org.jivesoftware.smack.packet.Message message = it.next();
						Log.e("zxx", "收到离线消息:来自: 【" + message.getFrom() + "】,消息内容: "
								+ message.getBody());
						// Messages with a null body, or a body that is the literal text "null",
						// are skipped entirely: no handling and no receipt.
						if(message != null && message.getBody() != null && !message.getBody().equals("null")){
							notice = new Notice();
							messageBean = new IMMessage();
							String content = message.getBody();// 消息内容
							String subjects = message.getSubject();// 消息主体
							Msg msgJson = Msg.analyseMsgBody(content);
							// Drops the resource part of the sender, so "a@host/phone" becomes
							// "a@host".
							String from = message.getFrom().split("/")[0].toString();
							boolean _flag = IMChatService.handlePacket(messageBean,
									notice, message, subjects, msgJson, from, intent);
							Log.e("zxx", "收到离线消息Temp:" + messageBeans.size() + "" + _flag);
							if (_flag) {
								messageBeans.add(messageBean);
							}
							// Once any message has been accepted, flag stays true for the rest of
							// the loop, so one broadcast covers the whole batch.
							if (flag || _flag) {
								flag = true;
							} else {
								flag = false;
							}
							// A receipt is sent for every message that reached handlePacket,
							// whether it was accepted or not, provided it has a non-empty packet
							// ID.
							if (connection != null) {
								String packetId = message.getPacketID();
								if (StringUtil.notEmpty(packetId)) {
									connection.sendPacket(new ResultPacket(packetId));
								}
							}
						}
					}
					if (flag) {
						Log.e("zxx", "IMChat 离线:" + System.currentTimeMillis());
						Log.e("zxx", "收到离线消息 :" + messageBeans.size()
								+ "Received from messageBeans =【" + messageBeans);
						intent.putParcelableArrayListExtra(
								"immessages.key", messageBeans);
						// These single-item extras hold the bean and notice built for the last
						// message with a body, which may be one that handlePacket did not accept.
						intent.putExtra("immessage.key", messageBean);
						intent.putExtra("notice", notice);
						// Needs a current activity; if it is null, the exception lands in the
						// catch, which stops the deletion.
						MyApp.current_Activity.getContext().sendBroadcast(intent);
					}
				} catch (Exception e) {
					Log.e("zxx", "离线消息异常");
					e.printStackTrace();
					msg_count = 0;
				}

				// Deletion is skipped after a failure in the loop, so messages that were never
				// handled stay on the server.
				if (msg_count > 0) {// 删除离线消息
					try {
						offlineManager.deleteMessages();
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
			}
	}

	/**
	 * Gives media types a bracketed label and uses the message text for normal messages; any other
	 * type leaves the notice content unchanged.
	 */
	private void setNoticeContent(Msg ChatJson, Notice notice) {
		if (Msg.Type.record.equals(ChatJson.getType())) {
			notice.setContent("[音频]");
		} else if (Msg.Type.file.equals(ChatJson.getType())) {
			notice.setContent("[文件]");
		} else if (Msg.Type.photo.equals(ChatJson.getType())) {
			notice.setContent("[图片]");
		} else if (Msg.Type.vedio.equals(ChatJson.getType())) {
			notice.setContent("[视频]");
		} else if (Msg.Type.normal.equals(ChatJson.getType())) {
			notice.setContent(ChatJson.getMsg());
		}
	}

	/**
	 * A null path leaves the bean untouched. A path containing "http:" marks it "0". Any other
	 * path marks it "1" and prefixes the app folder for its type, e.g. a photo "a.jpg" becomes
	 * getImagePath() + "/a.jpg".
	 */
	private void setFileTypeAndIsOnline(IMMessage messageBean, Msg msgJson) {
		if (msgJson.getFilePath() != null) {
			if (msgJson.getFilePath().contains("http:")) {
				messageBean.setIsOnline("0");
			} else {
				messageBean.setIsOnline("1");
				if (msgJson.getType() != null) {
					if (Msg.Type.file.equals(msgJson.getType())) {
						messageBean.setFileName(MyApp.getInstance()
								.getFilePath()
								+ File.separator
								+ msgJson.getFilePath());
					} else if (Msg.Type.photo.equals(msgJson.getType())) {
						messageBean.setFileName(MyApp.getInstance()
								.getImagePath()
								+ File.separator
								+ msgJson.getFilePath());
					} else if (Msg.Type.record.equals(msgJson.getType())) {
						messageBean.setFileName(MyApp.getInstance()
								.getRecordPath()
								+ File.separator
								+ msgJson.getFilePath());
					} else if (Msg.Type.vedio.equals(msgJson.getType())) {
						messageBean.setFileName(MyApp.getInstance()
								.getVedioPath()
								+ File.separator
								+ msgJson.getFilePath());
					}
				}
			}
		}
	}
}
