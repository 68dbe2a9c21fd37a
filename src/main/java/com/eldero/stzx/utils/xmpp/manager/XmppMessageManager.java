package com.eldero.stzx.utils.xmpp.manager;

import android.os.Handler;

import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.StringUtil;

import java.util.HashMap;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 产生全局sendManager，不被释放
 * 
 */
public class XmppMessageManager implements AbstractChat.creatChatError{
	private static XmppMessageManager xmppMessageManager;
	/**
	 * Static cache of one chat per target jid. An entry lives until handleError or
	 * destroyXmppMessage removes it.
	 */
	private static HashMap<String, AbstractChat> sendMessageMap = new HashMap<String, AbstractChat>();
	/**
	 * Default listener given to newly created chats. Callers with their own listener replace it
	 * afterwards.
	 */
	private AbstractChat.SendMsgchangeUiListener sendMsgChangeListener;

	public static XmppMessageManager getInstance() {
		if (xmppMessageManager == null) {
			xmppMessageManager = new XmppMessageManager();
		}
		return xmppMessageManager;
	}

	/**
	 * 
	 * @param toJid
	 * @param scl
	 *            UI刷新的listener
	 * @throws Exception
	 */
	public void addChat(String toJid, String userId, String isGroupChat,
			String roomDescription, AbstractChat.SendMsgchangeUiListener scl)
			throws Exception {
		if (sendMessageMap != null) {
			// An existing chat is reused. A failed creation leaves no entry and ends in an
			// exception.
			AbstractChat sendChat = sendMessageMap.get(toJid);
			if (sendChat == null) {
				sendChat = creatChat(toJid, userId, isGroupChat, roomDescription);
			}
			if (sendChat != null) {
				sendChat.setSendMsgChangeListener(scl);
			}else {
				throw new Exception();// 创建聊天失败时抛出异常
			}
		}
	}

	public void setAliasName(String toJid, String aliasName) {
		if (sendMessageMap != null) {
			AbstractChat sendChat = sendMessageMap.get(toJid);
			if (null != aliasName && sendChat != null) {
				// Aliases apply only to group chats. For single chats the call does nothing.
				if (sendChat instanceof MutiChat) {
					MutiChat MutiChat = (MutiChat) sendChat;
					MutiChat.setAliasName(aliasName);
				}
			}
		}
	}

	/**
	 * Only the exact value "singlechat" gives a SingleChat. Any other value, null included, gives
	 * a MutiChat. A constructor failure is printed and rethrown to the caller.
	 */
	private AbstractChat creatChat(String toJid, String userId,
			String isGroupChat, String roomDescription) throws Exception {
		AbstractChat sendChat = null;
		System.out.println("当前时间-开始:creatChat" + System.currentTimeMillis());
		try {
			if ("singlechat".equals(isGroupChat)) {
				sendChat = new SingleChat(userId, toJid, isGroupChat);
			} else {
				sendChat = new MutiChat(userId, toJid, roomDescription,
						isGroupChat);
			}
			sendChat.setSendMsgChangeListener(sendMsgChangeListener);
			// Stored only after construction succeeded, so failed targets are retried on the next
			// call.
			sendMessageMap.put(toJid, sendChat);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return sendChat;
	}

	/**
	 * The listener is shared per target jid, so the most recent caller's listener receives all
	 * later updates.
	 */
	private AbstractChat getChat(String toJid,
			AbstractChat.SendMsgchangeUiListener sendMsgChange, String userId,
			String isGroupChat, String roomDescription) throws Exception {
		System.out.println("当前时间-开始:getChat" + System.currentTimeMillis());
		AbstractChat chat = getChat(toJid, userId, isGroupChat, roomDescription);
		if (chat != null) {
			chat.setSendMsgChangeListener(sendMsgChange);
		}
		return chat;
	}

	/**
	 * For a cached chat, userId and isGroupChat are ignored. roomDescription is applied only when
	 * non-empty.
	 */
	private AbstractChat getChat(String toJid, String userId,
			String isGroupChat, String roomDescription) throws Exception {
		System.out.println("当前时间-开始:getChat" + System.currentTimeMillis());
		AbstractChat chat = null;
		if (sendMessageMap != null) {
			chat = sendMessageMap.get(toJid);
			if (chat == null) {
				chat = creatChat(toJid, userId, isGroupChat, roomDescription);
			} else {
				if (StringUtil.notEmpty(roomDescription)) {
					chat.setRoomDescription(roomDescription);
				}
			}
		}
		return chat;
	}

	/**
	 * 往特定发送消息，包括群和个人
	 * 
	 * @param toJid
	 *            目的发送
	 * @param messageContent
	 *            消息
	 * @param messageType
	 *            消息类型
	 * @throws XMPPException
	 */
	public void sendTextMessage(String toJid, String messageContent,
			Msg.Type messageType, AbstractChat.SendMsgchangeUiListener scl,
			String userId, String isGroupChat, String roomDescription,
			Message.callback _cb, User user)
			throws Exception {
		System.out.println("当前时间-开始:sendTextMessage"
				+ System.currentTimeMillis());
		// If no chat can be had, the text is silently not sent.
		AbstractChat sendChat = getChat(toJid, scl, userId,
				isGroupChat, roomDescription);
		if (sendChat != null) {
			sendChat.sendMessage(messageContent, messageType, _cb, user);
		}
	}

	/**
	 * 不保存记录，直接发送Xmpp消息
	 * 
	 * @param toJid
	 * @param msg
	 * @param timeStamp
	 * @param fileName
	 * @throws XMPPException
	 */
	public void sendXmppMessage(String toJid, Msg msg, long timeStamp,
			String fileName, String userId, String isGroupChat,
			String roomDescription) throws XMPPException, Exception {
		// 获取ChatImp
		AbstractChat sendChat = getChat(toJid, userId, isGroupChat,
				roomDescription);
		// Leaves the chat's current listener in place.
		if (sendChat != null) {
			sendChat.sendXmppMessage(msg, timeStamp, fileName);
		}
	}

	/**
	 * 发送某个文本的xmpp消息，并且存储消息到数据库
	 * 
	 * @param toJid
	 *            发送消息
	 * @param msgJson
	 *            消息json对象
	 * @param fileName
	 *            文件名称
	 * @param filePath
	 *            文件路劲
	 * @param timeStamp
	 *            时间戳
	 * @param isOnline
	 *            是否在线
	 * @param scl
	 *            刷新界面的listener
	 * @param userId
	 *            用户id
	 * @param isGroupChat
	 *            是否群聊
	 * @param roomDescription
	 *            聊天室临时描述
	 * @param user
	 *            消息中的用户
	 * @throws Exception
	 */
	public void sendAndSaveMessage(String toJid, Msg msgJson, String fileName,
			String filePath, long timeStamp, boolean isOnline,
			AbstractChat.SendMsgchangeUiListener scl, String userId, String isGroupChat,
			String roomDescription, User user) throws Exception {
		AbstractChat sendChat = getChat(toJid, scl, userId, isGroupChat,
				roomDescription);
		if (sendChat != null) {
			sendChat.sendAndSaveMessage(msgJson, fileName, filePath, timeStamp,
					isOnline, user);
		}
	}

	/**
	 * 发送文件
	 * 
	 * @param toJid
	 * @param filePath
	 * @param fileContent
	 * @param messageType
	 * @param isOnline
	 * @param uiHandler
	 * @throws XMPPException
	 */
	public void sendFile(String toJid, String filePath, String fileContent,
			Msg.Type messageType, boolean isOnline, Handler uiHandler,
			String isGroupChat, String roomDescription,
			AbstractChat.SendMsgchangeUiListener scl, String userId, Message.callback _cb,
			User user) throws XMPPException, Exception {
		AbstractChat sendChat = getChat(toJid, scl, userId, isGroupChat,
				roomDescription);
		if (sendChat != null) {
			sendChat.sendFile(filePath, fileContent, messageType, isOnline,
					uiHandler, isGroupChat, roomDescription, scl, _cb, user);
		}
	}

	/**
	 * 修改群聊室名称
	 * 
	 * @param toJid
	 *            roomId
	 * @param roomDName
	 * @throws XMPPException
	 */
	public void modifyRoomName(String toJid, String roomDName, String userId,
			String isGroupChat, String roomDescription) throws XMPPException,
			Exception {
		// The rename goes out as a plain body, e.g. "room:Team A". A SingleChat ignores it.
		String s = "room:" + roomDName;
		AbstractChat sendChat = getChat(toJid, userId, isGroupChat,
				roomDescription);
		if (sendChat != null) {
			sendChat.sendXmppMessage(s);
		}
	}

	public void setSendMsgChangeListener(
			AbstractChat.SendMsgchangeUiListener sendMsgChangeListener) {
		this.sendMsgChangeListener = sendMsgChangeListener;
	}

	/**
	 * Drops the cached chat so the next call for this jid builds a fresh one.
	 */
	@Override
	public void handleError(String toJid) {
		if(sendMessageMap != null){
			sendMessageMap.remove(toJid);
		}
	}

	/**
	 * Empties the cache only. The singleton and its default listener remain.
	 */
	public void destroyXmppMessage() {
		if(sendMessageMap != null){
			sendMessageMap.clear();
		}
	}
}
