/*
 * Runs as a background service that, once an XMPP connection is up, attaches listeners for
 * one-to-one chat, group chat, custom IQ replies and incoming file offers, then announces
 * availability. Incoming chat bodies are parsed into Msg objects and checked for duplicates by
 * xPacketId against the local store. New messages are saved as IMMessage plus Notice rows and
 * announced with broadcasts such as roster.newmessage and roster.newmultimessage, with a
 * status-bar notification while the app is in the background. A group message carrying a flockID
 * sends an ObtainGroupInfoIQ; the IQ listener catches its reply and writes the group into the
 * group-chat database. Accepted files land in per-type folders, and a polling thread records each
 * transfer's final status; the listener instances live in fields so initChatManager and
 * removeChatManager attach and detach the same objects.
 */
package com.eldero.stzx.utils.xmpp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.util.GroupChatDBUtils;
import com.eldero.stzx.utils.ActivityUtil;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.GetTimeUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.MyLog;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.XmppUtils;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.dorvivo.iq.bean.GroupBean;
import com.dorvivo.iq.bean.ObtainGroupBean;
import com.dorvivo.iq.bean.ObtainGroupInfoBean;
import com.dorvivo.iq.bean.ObtainGroupNameBean;
import com.dorvivo.iq.bean.UpdataGroupNameBean;
import com.dorvivo.iq.util.PULLParseUtils;
import com.dorvivo.sendiq.ObtainGroupInfoIQ;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the listener objects and the notification manager across onStartCommand calls; the create
 * methods build each chat and file listener only once, so later starts reuse the same instances.
 */
public class IMChatService extends BaseService {
	private NotificationManager notificationManager;
	/**
	 * One id for all chat notifications, so each new one replaces the previous instead of
	 * stacking.
	 */
	public static final int NOTIFY_ID = 1025;
	/**
	 * Rebuilt by initChatManager on every start; the old instance is kept only long enough to
	 * detach ftsl from it.
	 */
	private FileTransferManager manager = null;

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Listeners are registered only while the connection is live; otherwise the start goes
		// straight to the base service.
		if (XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection()
						.isConnected()) {
			try {
				// The create calls must run before initChatManager, which registers whatever the
				// listener fields hold and only logs a caught exception when pListener,
				// pGroupChatListener or ftsl is null.
				createGroupPackListener();
				createSinglePackListener();
				createFileTransferListener();
				initChatManager();
				// 监听添加后发送上线状态：服务器此时推送的离线消息由监听接收
				Presence pre = new Presence(Presence.Type.available);
				pre.setNewClient(true);
				XmppConnectionManager.getInstance().getConnection().sendPacket(pre);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null intent returns 0 directly instead of passing the null intent to the base
			// implementation.
			if (intent == null) {
				return 0;
			} else {
				return super.onStartCommand(intent, flags, startId);
			}
		} else {
			return super.onStartCommand(intent, flags, startId);
		}

	}

	@Override
	public LoginConfig getLoginConfig() {
		LoginConfig config = new LoginConfig();
		config.setUsername(preferences.getString("username", null));
		LoginSuccessInfo.getInstance().xmpp_username = config.getUsername();
		LoginSuccessInfo.getInstance().userId = config.getUsername();
		config.setPassword(preferences.getString("password", null));
		LoginSuccessInfo.getInstance().xmpp_pwd = config.getPassword();
		MainActivity.current_push = preferences.getString("pushtag", null);
		config.setAutoLogin(preferences.getBoolean("isAutoLogin", getResources()
				.getBoolean(R.bool.is_autologin)));
		config.setNovisible(preferences.getBoolean("isNovisible", getResources()
				.getBoolean(R.bool.is_novisible)));
		config.setRemember(preferences.getBoolean("isRemember", getResources()
				.getBoolean(R.bool.is_remember)));
		// 第一次启动程序
		config.setFirstStart(preferences.getBoolean("isFirstStart", true));
		return config;

	}

	/**
	 * Attaches the IQ, one-to-one, group-chat and file-transfer listeners to the current
	 * connection, and caches the notification manager that setNotiType uses. It expects the create
	 * methods to have filled pListener, pGroupChatListener and ftsl first.
	 */
	private void initChatManager() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		XMPPConnection conn = XmppConnectionManager.getInstance()
				.getConnection();

		Log.i("IMChatService", "添加聊天监听" + pListener);
		// The previous IQ listener is detached first because a fresh instance is built below;
		// without this, repeated starts would leave old instances attached.
		if (pIqListener != null) {
			conn.removePacketListener(pIqListener);
		}
		// Routes replies by packet id: each known id has its own parser in PULLParseUtils, and
		// most branches copy the parsed rows into fresh beans and broadcast them as a Serializable
		// list under the senddata action.
		pIqListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {

				System.out.println("获取响应:" + packet.toXML());
				System.out.println("获取响应getPacketID:" + packet.getPacketID());
				// The packet is re-serialised to XML and fed to the pull parsers as bytes.
				ByteArrayInputStream stringInputStream = new ByteArrayInputStream(
						packet.toXML().getBytes());
				// Only the parsed fid, description and owner are copied into new GroupBean
				// objects; an empty result makes s.get(0) throw, which the catch logs, so nothing
				// is broadcast.
				if (packet.getPacketID().equals("hmw1D-1")) {
					try {
						List<GroupBean> s = PULLParseUtils
								.creatGroupChat(stringInputStream);
						System.out.println("fId:" + s.get(0).getFid());
						List<GroupBean> list = new ArrayList<GroupBean>();
						for (int i = 0; i < s.size(); i++) {
							GroupBean o = new GroupBean();
							o.setFid(s.get(i).getFid());
							o.setDescription(s.get(i).getDescription());
							o.setOwner(s.get(i).getOwner());
							list.add(o);
						}
						Intent intent = new Intent();
						intent.setAction("senddata");
						Bundle mBundle = new Bundle();
						intent.putExtra("list", (Serializable) list);
						intent.putExtras(mBundle);
						sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (packet.getPacketID().equals("hmw1D-2")) {
					try {
						List<UpdataGroupNameBean> s = PULLParseUtils
								.UpdataGroupName(stringInputStream);
						List<UpdataGroupNameBean> list = new ArrayList<UpdataGroupNameBean>();
						for (int i = 0; i < s.size(); i++) {
							UpdataGroupNameBean u = new UpdataGroupNameBean();
							u.setDescription(s.get(i).getDescription());
							u.setFid(s.get(i).getFid());
							System.out.println(s.get(i).getDescription());
							System.out.println(s.get(i).getFid());
							list.add(u);
						}
						Intent intent = new Intent();
						intent.setAction("senddata");
						Bundle mBundle = new Bundle();
						intent.putExtra("list", (Serializable) list);
						intent.putExtras(mBundle);
						sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (packet.getPacketID().equals("hmw1D-3")) {
					try {
						// These ids are parsed only for whatever the parser does; no broadcast
						// follows.
						PULLParseUtils.UpdataGroupOwner(stringInputStream);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (packet.getPacketID().equals("hmw1D-4")) {
					try {
						PULLParseUtils.addClientMember(stringInputStream);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (packet.getPacketID().equals("hmw1D-5")) {
					// 不做处理
				} else if (packet.getPacketID().equals("hmw1D-6")) {
					// Group list reply: same copy-and-broadcast as the first branch, using
					// ObtainGroupList.
					try {
						List<ObtainGroupBean> s = PULLParseUtils
								.ObtainGroupList(stringInputStream);
						Log.i("info", "群聊列表成员长度:" + s.size());
						List<ObtainGroupBean> list = new ArrayList<ObtainGroupBean>();
						for (int i = 0; i < s.size(); i++) {
							ObtainGroupBean o = new ObtainGroupBean();
							o.setFid(s.get(i).getFid());
							o.setDescription(s.get(i).getDescription());
							o.setOwner(s.get(i).getOwner());
							list.add(o);

						}
						Intent intent = new Intent();
						intent.setAction("senddata");
						Bundle mBundle = new Bundle();
						intent.putExtra("list", (Serializable) list);
						intent.putExtras(mBundle);
						sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (packet.getPacketID().equals("hmw1D-7")) {
					// Member reply: only the first group's members are used, and only each
					// member's jid is copied into the broadcast list.
					try {
						List<GroupBean> s = PULLParseUtils
								.obtainGroupInfo(stringInputStream);
						Log.i("info", "群聊成员长度:" + s.size());
						List<ObtainGroupInfoBean> list = new ArrayList<ObtainGroupInfoBean>();
						GroupBean e = s.get(0);
						for (int i = 0; i < e.getMembers().size(); i++) {
							System.out.println("jid:"
									+ e.getMembers().get(i).getJid());
							ObtainGroupInfoBean o = new ObtainGroupInfoBean();
							o.setJid(e.getMembers().get(i).getJid());
							list.add(o);

						}
						Intent f = new Intent();
						f.setAction("senddata");
						Bundle mBundle = new Bundle();
						f.putExtra("list", (Serializable) list);
						f.putExtras(mBundle);
						sendBroadcast(f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (packet.getPacketID().equals("hmw1D-112")) {
					// Reply to the ObtainGroupInfoIQ sent by the group-chat listener; instead of
					// broadcasting, it stores the group's name, fid, room JID and member JIDs as a
					// GroupChatBean.
					try {
						List<GroupBean> s = PULLParseUtils
								.obtainGroupInfo(stringInputStream);
						List<ObtainGroupInfoBean> list = new ArrayList<ObtainGroupInfoBean>();
						final String groupName = s.get(0).getDescription();
						final String fId = s.get(0).getFid();
						final String roomJid = StringUtil
								.getRoomJidByFid(s.get(0).getFid());
						GroupBean e = s.get(0);
						for (int i = 0; i < e.getMembers().size(); i++) {
							System.out.println("jid:"
									+ e.getMembers().get(i).getJid());
							ObtainGroupInfoBean o = new ObtainGroupInfoBean();
							o.setJid(e.getMembers().get(i).getJid());
							list.add(o);
						}

						// Keeps only the part of each member jid before '@', then rebuilds a full
						// JID from it with StringUtil.getJidByName.
						ArrayList<ObtainGroupInfoBean> li = new ArrayList<ObtainGroupInfoBean>();
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								ObtainGroupInfoBean o = new ObtainGroupInfoBean();
								String jidName = list.get(i).getJid()
										.split("@")[0];
								o.setJid(jidName);
								li.add(o);
							}

							List<String> list_jid = new ArrayList<String>();

							for (int j = 0; j < li.size(); j++) {
								list_jid.add(StringUtil.getJidByName(li.get(j)
										.getJid()));
							}
							// Joins the JIDs into one comma-separated string by trimming the
							// brackets from List.toString and removing spaces: [a@x, b@x] becomes
							// a@x,b@x, and an empty list gives an empty string.
							final String jids = list_jid
									.toString()
									.substring(1,
											list_jid.toString().length() - 1)
									.replaceAll(" ", "");
							System.out.println("成员jid:===" + jids);
							// The database insert runs on a new thread so the packet-reading
							// thread is not blocked; Integer.valueOf throws if fId is not numeric,
							// and that exception stays inside this thread rather than reaching the
							// catch below.
							new Thread() {
								public void run() {
									GroupChatBean groupChatBean = new GroupChatBean();
									groupChatBean.setGroupName(groupName);
									Log.e("xxx", "转换出错:" + fId);
									groupChatBean.setfId(Integer.valueOf(fId));
									groupChatBean.setFoo(roomJid);
									groupChatBean.setFriendJids(jids);
									GroupChatDBUtils.getInstance().insertRecord(
											groupChatBean);
								};
							}.start();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		};
		// The filter accepts every packet, so this listener also sees chat messages; packets whose
		// id matches none of the branches pass through unhandled.
		conn.addPacketListener(pIqListener, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {

				return true;
			}
		});
		// A null listener is reported by throwing and immediately catching an exception, which
		// only logs a stack trace; registration continues with the other listeners.
		if (pListener != null) {
			conn.addPacketListener(pListener, new MessageTypeFilter(
					org.jivesoftware.smack.packet.Message.Type.chat));
		} else {
			try {
				throw new Exception("pListener 不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.i("IMChatService", "添加讨论组监听" + pListener);
		if (pGroupChatListener != null) {
			// Group messages reach the group-chat listener through its groupchat message-type
			// filter.
			conn.addPacketListener(pGroupChatListener, new MessageTypeFilter(
					org.jivesoftware.smack.packet.Message.Type.groupchat));
		} else {
			try {
				throw new Exception("pGroupChatListener 不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Detach from the previous manager before replacing it, so the same ftsl is not left on an
		// old FileTransferManager.
		if (manager != null && ftsl != null) {
			manager.removeFileTransferListener(ftsl);
		}
		manager = new FileTransferManager(XmppConnectionManager.getInstance()
				.getConnection());
		if (ftsl != null) {
			manager.addFileTransferListener(ftsl);
		} else {
			try {
				throw new Exception("FileTransferListener 不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Listener for one-to-one chat messages, created once by createSinglePackListener.
	 */
	PacketListener pListener;
	/**
	 * IQ reply listener, rebuilt on each initChatManager call.
	 */
	PacketListener pIqListener;

	/**
	 * Answers messages addressed to the local part 1 with a locally generated reply instead of
	 * storing the incoming message. The reply comes from 1 to the original recipient, carries the
	 * thanks_for_your_suggest text, is stamped with the server time from
	 * GetTimeUtil.getRemoteDate, is saved through MessageManager and broadcast as
	 * roster.newmessage. It returns true for any such message even when saving fails, so the
	 * caller then skips handlePacket.
	 */
	private boolean handleSys(org.jivesoftware.smack.packet.Message message,
			Msg msgJson) {// 发给用户1的消息在本地生成回复
		Boolean flag = false;
		final String to = msgJson.getTouser();
		msgJson.getFromuser();
		// Comparing only the part before '@' means both 1 and 1@server match.
		if (to.split("@")[0].equals("1")) {
			try {
				long timeStamp = GetTimeUtil.getRemoteDate().getTime();
				final String date = DateUtlis.getMillon(timeStamp);
				// 保存消息
				IMMessage newMessage = new IMMessage(
						getString(R.string.thanks_for_your_suggest), date, "1",
						to, 0, Msg.Type.normal.toString(), "小微");
				newMessage.setIsOnline("1");
				newMessage.setMessageType("singlechat");
				// The message id is the logged-in username, an underscore and the timestamp, for
				// example user_12345.
				newMessage
						.setMessageXmppId(LoginSuccessInfo.getInstance().xmpp_username
								+ "_" + timeStamp);
				newMessage.setFileName(null);
				newMessage.setFileMessageStatus(Msg.Status.load.toString());
				MessageManager.getInstance().saveIMMessage(newMessage);
				// 发送广播
				Intent intent = new Intent("roster.newmessage");
				intent.putExtra("immessage.key", newMessage);
				sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = true;
		}
		return flag;
	}




	/**
	 * Stores one incoming one-to-one chat, or each item of a batched list, and reports whether
	 * anything was saved. Items are skipped when their xPacketId is null, blank or already stored,
	 * or when the subject is OuputClientAnswer. Static and synchronized, so concurrent calls are
	 * serialised on the class and the duplicate check and save for one call cannot interleave with
	 * another.
	 */
	public synchronized static boolean handlePacket(IMMessage messageBean,
			Notice notice, org.jivesoftware.smack.packet.Message message,
			String subjects, Msg msgJson, String from, Intent intent) {
		Boolean flag = false;
		// A null list means the body holds a single message.
		if (msgJson.getList() == null) {// 单条消息
			String xmppMsgId = msgJson.getxPacketId();
			int count = MessageManager.getInstance().getMessageCountByXmppId(
					xmppMsgId);
			// Duplicates are found by counting stored rows with the same xPacketId; a count of
			// zero and a non-blank id are both required to save.
			if (count <= 0 && xmppMsgId != null && xmppMsgId.trim().length() > 0) {// 如果消息不重复
				if (StringUtil.notEmpty(subjects)) {// ped的过滤
					if ("OuputClientAnswer".equals(subjects)) {
						// For a single message this subject suppresses storage entirely and
						// reports nothing saved.
						return false;
					}
					String tempContent = msgJson.getMsg();
					msgJson.setMsg(tempContent);
				}
				NoticeManager noticeManager = NoticeManager.getInstance();
				setNoticeBean(notice, msgJson, msgJson.getDate(), from,
						"singlechat");// 设置Notice
				notice.setXmppMessageId(msgJson.getxPacketId());
				msgJson.setDate(msgJson.getDate());
				setChatContentBean(message, messageBean, msgJson, from,
						"singlechat", null, msgJson.getxPacketId());
				// Success needs both the message and its notice to be saved with positive results;
				// because of &&, a failed message save skips the notice save.
				if (MessageManager.getInstance().saveIMMessage(messageBean) > 0
						&& noticeManager.saveNotice(notice) > 0) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
		} else {
			// 每条消息插入一条MessageBean，一条Notice
			List<Msg> msgJsons = msgJson.getList();
			ArrayList<IMMessage> messageBeans = new ArrayList<IMMessage>();
			for (int i = 0; i < msgJsons.size(); i++) {
				boolean saved;
				IMMessage itemMessageBean = new IMMessage();
				Msg itemChatJson = msgJsons.get(i);
				String xmppMsgId = itemChatJson.getxPacketId();
				int count = MessageManager.getInstance()
						.getMessageCountByXmppId(xmppMsgId);
				if (count <= 0 && xmppMsgId != null
						&& xmppMsgId.trim().length() > 0) {
					if (StringUtil.notEmpty(subjects)) {// ped的过滤
						if ("OuputClientAnswer".equals(subjects)) {
							// In a batch this subject skips the item rather than ending the call.
							continue;
						}

						String tempContent = itemChatJson.getMsg();
						itemChatJson.setMsg(tempContent);
					}
					NoticeManager noticeManager = NoticeManager.getInstance();
					setNoticeBean(notice, itemChatJson,
							itemChatJson.getDate(), from, "singlechat");// 设置Notice
					notice.setXmppMessageId(xmppMsgId);
					itemChatJson.setDate(itemChatJson.getDate());
					setChatContentBean(message, itemMessageBean, itemChatJson,
							from, "singlechat", null,
							itemChatJson.getxPacketId());
					// messageBean is filled from each item as well, so the caller's single-message
					// extra ends up holding the last one.
					setChatContentBean(message, messageBean, itemChatJson,
							from, "singlechat", null,
							itemChatJson.getxPacketId());
					if (MessageManager.getInstance().saveIMMessage(
							itemMessageBean) > 0
							&& noticeManager.saveNotice(notice) > 0) {
						saved = true;
					} else {
						saved = false;
					}
					// Becomes true as soon as any item is saved and stays true; for example saves
					// of false, true, false give true.
					if (!flag && !saved) {
						flag = false;
					} else {
						flag = true;
					}
					messageBeans.add(itemMessageBean);
				}
			}
			// The saved items go out under immessages.key on the caller's intent, even when the
			// list is empty.
			intent.putParcelableArrayListExtra("immessages.key", messageBeans);
		}
		return flag;
	}

	/**
	 * Accepts every offer.
	 */
	private boolean shouldAccept(FileTransferRequest request) {// 验证是否接受文件
		return true;
	}

	/**
	 * Created once by createFileTransferListener and attached to each new manager by
	 * initChatManager.
	 */
	FileTransferListener ftsl;

	/**
	 * Builds the file-offer handler once. The offer's description is read as type, underscore,
	 * file name, split at the last underscore: t_x.amr gives type t and name x.amr. The type picks
	 * the folder (TYPE[0] record, TYPE[1] image, TYPE[3] file, TYPE[4] video, anything else file).
	 * The file is received only when a stored message from the same sender matches the xmpp id
	 * derived from the file name; otherwise the offer is rejected and the message marked refused.
	 */
	public void createFileTransferListener() {
		if (ftsl == null) {
			ftsl = new FileTransferListener() {
				@Override
				public void fileTransferRequest(FileTransferRequest request) {
					Log.d("receivedFile ", " receive file开始接收文件！");
					String xmppId = null;
					if (shouldAccept(request)) {
						// The offer is accepted before its description is checked; a blank
						// description leaves the accepted transfer without a receive call.
						IncomingFileTransfer transfer = request.accept();
						try {
							String descrpition = request.getDescription();
							if (StringUtil.notEmpty(descrpition)) {
								// A description with no underscore gives -1 here, the whole text
								// as file name, and substring(0, -1) then throws, which the
								// generic catch logs.
								int typeIndex = descrpition.lastIndexOf("_");
								String newFileName = descrpition.substring(
										typeIndex + 1, descrpition.length());
								String type = descrpition.substring(0,
										typeIndex);
								File file = null;
								if (Msg.TYPE[0].equals(type)) {
									file = resolveInFolder(MyApp.getInstance()
											.getRecordPath(), newFileName);
								} else if (Msg.TYPE[1].equals(type)) {
									file = resolveInFolder(MyApp.getInstance()
											.getImagePath(), newFileName);
								} else if (Msg.TYPE[3].equals(type)) {
									file = resolveInFolder(MyApp.getInstance()
											.getFilePath(), newFileName);
								} else if (Msg.TYPE[4].equals(type)) {
									file = resolveInFolder(MyApp.getInstance()
											.getVedioPath(), newFileName);
								}else{
									file = resolveInFolder(MyApp.getInstance()
											.getFilePath(), newFileName);
								}
								System.out.println("oldname:"
										+ request.getFileName() + "--newname:"
										+ newFileName);
								xmppId = XmppUtils
										.getXmppIdByFileName(newFileName);
								// resolveInFolder returns null when the name escapes its folder,
								// which leads to a rejection here.
								if (StringUtil.notEmpty(file)) {
									transfer.recieveFile(file);
									// The requestor's resource after '/' is dropped to match the
									// bare JID stored with the message.
									String from = request.getRequestor()
											.split("/")[0];
									IMMessage msgInfo = MessageManager
											.getInstance().getMessageByFrom(
													from, xmppId);
									if (StringUtil.notEmpty(msgInfo)) {
										msgInfo.setFileName(file.getPath());
										// The local path is set on the message before the watcher
										// thread starts, so the thread's final broadcast carries
										// it.
										new MyFileStatusThread(transfer,
												msgInfo).start();
									} else {
										rejectFileTransform(request, xmppId);
									}
								} else {
									rejectFileTransform(request, xmppId);
								}
							}
						} catch (XMPPException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						rejectFileTransform(request, xmppId);
					}
				}

				// Rejects the offer and marks the message with this xmpp id as refused in the
				// store; when called from the shouldAccept branch, xmppId is still null.
				private void rejectFileTransform(
						FileTransferRequest request, String xmppId) {
					String descrpition = request.getDescription();
					if (StringUtil.notEmpty(descrpition)) {
						int typeIndex = descrpition.lastIndexOf("_");
						String newFileName = descrpition.substring(
								typeIndex + 1, descrpition.length());
						String type = descrpition.substring(0, typeIndex);
					}
					String s = request.getRequestor().split("/")[0];
					request.reject();
					Msg msgJson = new Msg();
					msgJson.setReceive(Msg.Status.refused);
					MessageManager.getInstance().updateContentByFrom(xmppId,
							msgJson);
				}
			};
		}
	}

	/**
	 * Builds baseDir/name and returns it only if its canonical path stays inside the canonical
	 * baseDir, otherwise null; a name of ../x resolves outside the folder and yields null. The
	 * separator is appended to the prefix so a sibling folder such as baseDirX does not pass the
	 * startsWith test. Canonicalisation can throw IOException, which the callers catch.
	 */
	private static File resolveInFolder(String baseDir, String name)
			throws IOException {
		File file = new File(baseDir + "/" + name);
		String basePath = new File(baseDir + "/").getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.startsWith(prefix)) {
			return null;
		}
		return file;
	}

	/**
	 * Fills a Notice for either chat kind: type 4 for groupchat and 3 otherwise, content from
	 * setNoticeContent, status 1, and the given sender and time.
	 */
	private static void setNoticeBean(Notice notice, Msg ChatJson,
			String returnDate, String from, String isGoupChat) {
		notice.setTitle("会话信息");
		if ("groupchat".equals(isGoupChat)) {
			notice.setNoticeType(4); // 群聊
		} else {
			notice.setNoticeType(3); // 单聊
		}
		setNoticeContent(ChatJson, notice);
		notice.setFrom(from);
		notice.setStatus(1);
		notice.setNoticeTime(returnDate);
	}

	/**
	 * Media types get a bracketed placeholder and normal text keeps the message body; any other
	 * type leaves the content as it was.
	 */
	private static void setNoticeContent(Msg ChatJson, Notice notice) {
		if (Msg.Type.record.equals(ChatJson.getType())) {
			notice.setContent("[音频]");
		} else if (Msg.Type.file.equals(ChatJson.getType())) {
			notice.setContent("[文件]");
		} else if (Msg.Type.photo.equals(ChatJson.getType())) {
			notice.setContent("[图片]");
		} else if (Msg.Type.vedio.equals(ChatJson.getType())){
			notice.setContent("[视频]");
		} else if (Msg.Type.normal.equals(ChatJson.getType())) {
			notice.setContent(ChatJson.getMsg());
		}
	}

	/**
	 * Copies a parsed Msg into an IMMessage row. For single chat the logged-in user's JID is
	 * stored as fromSubJid and the peer as toSubJid. For group chat the sender goes in fromSubJid
	 * and the lower-cased room JID in toSubJid, and an empty room description is looked up in the
	 * cached flock list, preferring the alias over the description. roomName must be non-null on
	 * the group path.
	 */
	private static void setChatContentBean(
			org.jivesoftware.smack.packet.Message message,
			IMMessage messageBean, Msg msgJson, String from,
			String isGroupChat, String roomName, String packId) {
		messageBean.setContent(msgJson.getMsg());
		// Error-type packets are stored with type 1, all others with 0.
		if (org.jivesoftware.smack.packet.Message.Type.error == message.getType()) {
			messageBean.setType(1);
		} else {
			messageBean.setType(0);
		}
		if ("singlechat".equals(isGroupChat)) {
			messageBean.setFromSubJid(StringUtil
					.getJidByName(LoginSuccessInfo.getInstance().xmpp_username));
			messageBean.setToSubJid(from);
		} else {
			messageBean.setFromSubJid(msgJson.getFromuser());
			messageBean.setToSubJid(roomName.toLowerCase());
			if (StringUtil.empty(messageBean.getRoomDescription())
					&& GetRoomListHandle.mFlockRes != null) {
				List<FlockList> flocks = GetRoomListHandle.mFlockRes
						.getFlocks();
				// Every match overwrites the description, so if several flocks map to the room the
				// last one wins.
				for (int i = 0; i < GetRoomListHandle.mFlockRes.getFlocks()
						.size(); i++) {
					if (roomName.toLowerCase().equals(
							StringUtil.getRoomJidByName(flocks.get(i)
									.getFlockName()))) {
						messageBean.setRoomDescription(StringUtil
								.notEmpty(flocks.get(i).getAliasName()) ? flocks
								.get(i).getAliasName() : flocks.get(i)
								.getDescription());
					}
				}
			}

		}
		// 设置message
		messageBean.setMessageType(isGroupChat);
		messageBean.setMsgType(0);
		messageBean.setContent(msgJson.getMsg());
		messageBean.setDate(msgJson.getDate());
		messageBean.setFileName(msgJson.getFilePath());
		// Photos are marked received at once; other types still in the load state become unload.
		if(Msg.Type.photo.equals(msgJson.getType())){
			msgJson.setReceive(Msg.Status.success);
		}else if(Msg.Status.load.equals(msgJson.getReceive())){
			msgJson.setReceive(Msg.Status.unload);
		}
		// Concatenating with an empty string stores the text null when the status or type is null.
		messageBean.setFileMessageStatus(msgJson.getReceive()+"");
		messageBean.setFileType(msgJson.getType()+"");
		setFileTypeAndIsOnline(messageBean, msgJson);
		messageBean.setMessageXmppId(packId);
	}

	/**
	 * A file path containing http: sets isOnline to 0 and keeps the URL. Any other path sets 1
	 * and, for the four media types, is prefixed with that type's local folder: a.jpg of type
	 * photo becomes the image path, a separator, then a.jpg. A null path leaves both fields as
	 * they were.
	 */
	private static void setFileTypeAndIsOnline(IMMessage messageBean, Msg msgJson) {
		if (msgJson.getFilePath() != null) {
			if (msgJson.getFilePath().contains("http:")) {
				messageBean.setIsOnline("0");

			} else {
				messageBean.setIsOnline("1");
				if (msgJson.getType() != null) {
					if(Msg.Type.file.equals(msgJson.getType())){
						messageBean.setFileName(MyApp.getInstance()
								.getFilePath() + File.separator
								+ msgJson.getFilePath());
					}else if(Msg.Type.photo.equals(msgJson.getType())){
						messageBean.setFileName(MyApp.getInstance()
								.getImagePath() + File.separator
								+ msgJson.getFilePath());
					}else if(Msg.Type.record.equals(msgJson.getType())){
						messageBean.setFileName(MyApp.getInstance()
								.getRecordPath() + File.separator
								+ msgJson.getFilePath());
					}else if(Msg.Type.vedio.equals(msgJson.getType())){
						messageBean.setFileName(MyApp.getInstance()
								.getVedioPath() + File.separator
								+ msgJson.getFilePath());
					}
				}
			}
		}

	}

	/**
	 * Shows one status-bar notification that opens the activity with the sender and chat kind as
	 * extras. Only vibration is used while AudioPlayer is playing; otherwise sound is added. The
	 * text counts unread notices, capped at 99, so 150 unread shows 99+. Nothing is posted when
	 * MainActivity.current_push is null.
	 */
	private void setNotiType(int iconId, String contentTitle,
			String contentText, @SuppressWarnings("rawtypes") Class activity,
			String from, String isGroup) {
		Intent notifyIntent = new Intent(this, activity);
		notifyIntent.setAction(Intent.ACTION_MAIN);
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notifyIntent.putExtra("to", from);
		notifyIntent.putExtra("isgroup", isGroup);
		if ("singlechat".equals(isGroup)) {
			notifyIntent.putExtra("isOnline", false);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent whose extras are replaced by the latest sender.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String _contentText = "";
		Notification myNoti = new Notification();
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		myNoti.icon = iconId;
		myNoti.tickerText = contentTitle;

		if (AudioPlayer.getInstance().isPlaying()) {
			myNoti.defaults = Notification.DEFAULT_VIBRATE;
		} else {
			myNoti.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		}
		int notifyNumber = NoticeManager.getInstance().getUnReadNoticeList()
				.size();
		if (notifyNumber > 99) {
			notifyNumber = 99;
			_contentText = "您有" + notifyNumber + "+条未读消息,点击查看";
		} else {
			_contentText = "您有" + notifyNumber + "条未读消息,点击查看";
		}
		myNoti.setLatestEventInfo(this, contentTitle, _contentText, appIntent);

		if (MainActivity.current_push != null) {
			// Cancelling before notifying replaces any earlier notification under the same id.
			notificationManager.cancel(NOTIFY_ID);
			notificationManager.notify(NOTIFY_ID, myNoti);
		}

	}

	/**
	 * Cancels the notification whose id arrives as msg.what; it is bound to the looper of the
	 * thread that constructs the service.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notificationManager.cancel(msg.what);
		}

	};

	/**
	 * Detaching is wrapped in a try because removeChatManager dereferences the connection, which
	 * may already be gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyLog.normMsg_e("IMChatService-onDestroy");
		System.out.println("IMChatService-onDestroy");
		try {
			removeChatManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detaches the same listener instances that initChatManager attached; the fields keep them, so
	 * a later start can add them again.
	 */
	private void removeChatManager() {
		XMPPConnection conn = XmppConnectionManager.getInstance()
				.getConnection();
		if (pListener != null) {
			conn.removePacketListener(pListener);
		}
		if (pIqListener != null) {
			conn.removePacketListener(pIqListener);
		}
		if (pGroupChatListener != null) {
			conn.removePacketListener(pGroupChatListener);
		}
		if (manager != null && ftsl != null) {
			manager.removeFileTransferListener(ftsl);
		}
	}

	/** 监控文件接收进度并在结束后更新消息状态 */
	class MyFileStatusThread extends Thread {

		/* 正在进行的文件传输 */
		private FileTransfer transfer;

		/**
		 * @param tf
		 *            要监控的文件传输
		 * @param msg
		 *            对应的消息
		 */
		public MyFileStatusThread(FileTransfer tf, IMMessage msg) {
			transfer = tf;
			this.msg = msg;
		}

		private IMMessage msg;

		/**
		 * Polls the transfer once a second, storing floor(progress*100) as text, so progress 0.456
		 * gives 45.0%. When done, refused stays refused, complete becomes success, and error or
		 * any other end state becomes fail. The status is then written back by message id and the
		 * message is broadcast as roster.newfile.
		 */
		public void run() {

			System.out.println(transfer.getStatus());

			System.out.println("开始传输" + transfer.getProgress());// 已经发送（或者接受）的比例

			while (!transfer.isDone()) {
				System.out.println(transfer.getStatus());
				double temp = Math.floor(transfer.getProgress() * 100);
				System.out.println("进度：" + temp);
				msg.setFileProgress(temp + "%");
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			System.out.println("状态：" + transfer.getStatus());
			msg.setFileProgress("100%");
			if (transfer.getStatus().equals(FileTransfer.Status.refused)) {
				msg.setFileMessageStatus(Msg.Status.refused.toString());
			} else if (transfer.getStatus().equals(FileTransfer.Status.error)) {
				msg.setFileMessageStatus(Msg.Status.fail.toString());
			} else if (transfer.getStatus()
					.equals(FileTransfer.Status.complete)) {
				msg.setFileMessageStatus(Msg.Status.success.toString());
			} else {
				msg.setFileMessageStatus(Msg.Status.fail.toString());
			}
			Msg msgJson = new Msg();
			// valueOf succeeds because the status was just set from a Msg.Status name.
			msgJson.setReceive(Msg.Status.valueOf(msg.getFileMessageStatus()));
			MessageManager.getInstance().updateContentByFrom(
					msg.getMessageXmppId(), msgJson);
			Intent intent = new Intent("roster.newfile");
			intent.putExtra("immessage.key", msg);
			System.out.println("在线文件传送：" + "文件路径：" + msg.getFileName() + "文件状态："
					+ msg.getFileMessageStatus() + "文件进度："
					+ msg.getFileProgress() + "xmppid" + msg.getMessageXmppId());
			sendBroadcast(intent);
		}

	}

	/**
	 * Group-chat listener, created once by createGroupPackListener.
	 */
	PacketListener pGroupChatListener;
	/** 添加单聊监听 */

	public void createSinglePackListener() {
		// Builds the one-to-one listener once. Each message with a body other than null or the
		// text null, and not from the logged-in user, is either answered locally through handleSys
		// or stored through handlePacket. A successful store is broadcast as roster.newmessage and
		// shown as a notification while the app is in the background. A receipt goes back for
		// every message that has a packet id, including ignored ones.
		if (pListener == null) {
			pListener = new PacketListener() {

				@Override
				public void processPacket(Packet arg0) {
					Log.e("zxx", "收到单聊信息");
					// The cast is backed by the chat-type MessageTypeFilter this listener is
					// registered with.
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) arg0;
					Log.w("SMACK", "收到单聊信息:" + message.getPacketID() + ":"
							+ message.getBody());
					if (message != null && message.getBody() != null
							&& !message.getBody().equals("null")) {
						String content = message.getBody();// 消息+时间	
						String subjects = message.getSubject();// 用subject区分推送的数据
						Msg msgJson = Msg.analyseMsgBody(content);
						String from = message.getFrom().split("/")[0];// 发送用户

						Log.i("mytest", "单聊回复=" + content);

						saveFlag = -1;
						noticeId = -1;
						Intent intent = new Intent("roster.newmessage");
						IMMessage messageBean = new IMMessage();// 存入数据库的消息
						Notice notice = new Notice();
						boolean flag = false;
						// 排除自己发的信息
						if (!from.equals(StringUtil
								.getJidByName(LoginSuccessInfo.getInstance().xmpp_username))) {
							Log.i("mytest", "单聊=" + msgJson);
							// 发给用户1的消息由本地处理
							boolean ss = handleSys(message, msgJson);
							if (!ss) {
								flag = handlePacket(messageBean, notice,
										message, subjects, msgJson, from,
										intent);
							}

						}
						if (flag == true) {
							Log.i("IMChat", "单聊:"
									+ System.currentTimeMillis());
							if (ActivityUtil
									.isApplicationBroughtToBackground(IMChatService.this)) {
								setNotiType(R.drawable.icon, IMChatService.this
										.getResources().getString(
												R.string.app_name), Msg
										.analyseMsgBody(notice.getContent())
										.getMsg(), MainActivity.class, from,
										"singlechat");
							}
							intent.putExtra("immessage.key", messageBean);
							intent.putExtra("notice", notice);
							intent.putExtra("fromuser", from);
							sendBroadcast(intent);
						}
					}
					XMPPConnection connection = XmppConnectionManager
							.getInstance().getConnection();
					if (connection != null) {
						String packetId = message.getPacketID();
						if (StringUtil.notEmpty(packetId)) {// 发送收到消息的回执给服务端
							connection.sendPacket(new ResultPacket(packetId));
						}
					}
				}
			};
		}
	}

	/**
	 * Save results that the single-chat listener resets to -1 for each message; the group listener
	 * declares locals of the same names instead.
	 */
	long saveFlag = -1;
	long noticeId = -1;

	/**
	 * Acknowledges a packet with a ResultPacket when a connection exists and the packet has an id;
	 * the group listener calls it before its early returns so skipped messages are still
	 * acknowledged.
	 */
	private void sendReceipt(Packet packet) {
		XMPPConnection connection = XmppConnectionManager.getInstance()
				.getConnection();
		if (connection != null && StringUtil.notEmpty(packet.getPacketID())) {
			connection.sendPacket(new ResultPacket(packet.getPacketID()));
		}
	}
 

	/** 添加群聊监听 */

	public void createGroupPackListener() {
		// Builds the group listener once. Each packet first triggers a group-info request if its
		// body holds JSON with a flockID, then the group name is parsed from the raw XML. A body
		// starting with room: renames the room. Any other body from another member is stored much
		// like one-to-one messages, with the room description taken from the parsed name, the
		// roomdescription property or the server's room info.
		if (pGroupChatListener == null) {

			pGroupChatListener = new PacketListener() {

				@Override
				public void processPacket(Packet arg0) {
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) arg0;
					Log.w("SMACK", "收到群聊信息:" + message.getPacketID() + ":"
							+ message.getBody());
					Log.w("SMACK", "收到群聊信息XML:" + arg0.toXML());
					// 房间主题（无消息体）和改名（room:新名称）的消息体不是 JSON
					String body = message.getBody() == null ? "" : message.getBody();
					// Takes the text from the first { to the last }, so anything before the JSON
					// is ignored; a body without {, such as room:Team, becomes {}.
					String json = body.indexOf("{") < 0 ? "{}" : body.substring(
							body.indexOf("{"), body.lastIndexOf("}") + 1);

					try {
						JSONObject jeson = new JSONObject(json);
						// getString throws JSONException when flockID is absent, so the {} case
						// skips the request and lands in the catch.
						String flockID = jeson.getString("flockID");
						if (flockID != null) {
							// This packet id routes the server's reply to the storing branch of
							// the IQ listener.
							ObtainGroupInfoIQ o = new ObtainGroupInfoIQ();
							o.setPacketID("hmw1D-112");
							o.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
							o.setType(IQ.Type.SET);
							o.setFid(flockID);
							XMPPConnection con = XmppConnectionManager
									.getInstance().getConnection();
							// When the connection has dropped, a re-login is started instead and
							// no request is sent.
							if (!con.isConnected()) {
								ImUtil.reLogin(MyApp.current_Activity);
							} else {
								con.sendPacket(o);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ByteArrayInputStream stringInputStream = new ByteArrayInputStream(
							arg0.toXML().getBytes());
					List<ObtainGroupNameBean> o = null;
					try {

						// Parsed from the full packet XML; if parsing throws, o stays null.
						o = PULLParseUtils.getObtainGruopName(stringInputStream);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (message != null && message.getBody() != null
							&& !message.getBody().equals("null")) {
						DelayInformation extension = (DelayInformation) message
								.getExtension("x", "jabber:x:delay");// 延时
						IMMessage messageBean = new IMMessage();// 存入数据库的消息
						String content = message.getBody();
						// message.getFrom().split("/")[0]是群聊房间的JID
						String roomJid = message.getFrom().split("/")[0];// 群聊
						// The part after '/' is the sender's nickname in the room, so
						// room@host/alice gives alice; without one it is empty, and both branches
						// below then ignore the message.
						String[] fromParts = message.getFrom().split("/");
						String fromUser = fromParts.length > 1 ? fromParts[1] : "";
						String roomDesc = "";
						
						// Prefers the group name parsed from the packet XML, falling back to the
						// immessage.roomdescription property; a missing property becomes the text
						// null.
						if (o.get(0).getGroupName()!= null) {													
							roomDesc = o.get(0).getGroupName();
						}else {
							roomDesc = message
									.getProperty("immessage.roomdescription")
									+ "";
						}

						String subjects = message.getSubject();// 用subject区分推送的数据
						// 修改房间名
						if (StringUtil.notEmpty(content)
								&& content.startsWith("room:")) {
							// Renames sent by the logged-in user, or without a nickname, are
							// ignored.
							if (StringUtil.notEmpty(fromUser)
									&& !fromUser
											.equals(LoginSuccessInfo
													.getInstance().xmpp_username)) {// 不是自己发的消息
								// Takes the text between the first and second colon, so room:Team
								// gives Team.
								String newRoomName = content.split(":")[1];
								// 同步更新群列表中的别名
								for (int j = 0; GetRoomListHandle.mFlockRes != null && j < GetRoomListHandle.mFlockRes.getFlocks().size(); j++) {
									if (StringUtil.notEmpty(roomJid)
											&& StringUtil
													._getUserNameByJid(roomJid)
													.equals(GetRoomListHandle.mFlockRes
															.getFlocks().get(j)
															.getFlockName())) {

										GetRoomListHandle.mFlockRes.getFlocks()
												.get(j)
												.setAliasName(newRoomName);

									}
								}

								// The broadcast is sent only when at least one stored row had its
								// room name updated.
								if (MessageManager.getInstance()
										.updateMutiRoomNameByFrom(roomJid,
												newRoomName) > 0) {
									Intent intent = new Intent(
											"roster.modifyroomname");
									intent.putExtra("immessage.roomname",
											newRoomName);
									intent.putExtra("fromUser", fromUser);
									sendBroadcast(intent);
								}
							}
						} else {

							Intent intent = new Intent(
									"roster.newmultimessage");
							if (StringUtil.notEmpty(fromUser)
									&& !fromUser
											.equals(LoginSuccessInfo.getInstance().xmpp_username)) {// 排除自己消息

								// 群聊消息接收
								Msg groupChatJson = Msg.analyseMsgBody(content);
								if (StringUtil.notEmpty(subjects)) {// ped的过滤
									if ("OuputClientAnswer".equals(subjects)) {
										sendReceipt(message);
										return;
									}
									String tempContent = groupChatJson.getMsg();
									groupChatJson.setMsg(tempContent);
								}

								// These locals shadow the fields; both stay -1 unless a save below
								// runs, and that gates the broadcast.
								long saveFlag = -1;
								long noticeId = -1;
								Notice notice = new Notice();// 会话
								messageBean = new IMMessage();// 存入数据库的消息

								if (StringUtil.notEmpty(roomDesc)) {
									messageBean.setRoomDescription(roomDesc);
								} else {
									// Without a description, the room info is fetched from the
									// server for the message's touser; a failure is only logged.
									try {
										RoomInfo info = MultiUserChat.getRoomInfo(
												XmppConnectionManager.getInstance()
														.getConnection(), groupChatJson
														.getTouser());
										roomDesc = XmppUtils.getRoomDescription(info
												.getDescription());
										messageBean.setRoomDescription(roomDesc);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// If every source gave nothing, the bean is given the room JID and
								// initLoaclDescription is called on it.
								if (StringUtil.empty(roomDesc)) {
									messageBean.setToSubJid(roomJid);
									messageBean.initLoaclDescription();
								}

								// 保存群聊消息及会话
								if (groupChatJson.getList() == null) {
									// An already stored group message is acknowledged and dropped
									// without a broadcast.
									if (MessageManager
											.getInstance()
											.getMutiMessageCountByXmppId(
													groupChatJson.getxPacketId()) > 0) {
										sendReceipt(message);
										return;
									}
									// A sender given as a conference address is replaced by a JID
									// built from the nickname.
									if (groupChatJson.getFromuser()
											.contains("@conference")) {
										groupChatJson.setFromuser(StringUtil
												.getJidByName(fromUser));
									}
									NoticeManager noticeManager = NoticeManager
											.getInstance();
									setNoticeBean(notice, groupChatJson,
											groupChatJson.getDate(), roomJid,
											"groupchat");// 设置Notice
									notice.setXmppMessageId(groupChatJson
											.getxPacketId());
									setChatContentBean(message, messageBean,
											groupChatJson, fromUser, "groupchat",
											roomJid, groupChatJson.getxPacketId());
									saveFlag = MessageManager.getInstance()
											.saveIMMutiMessage(messageBean);
									noticeId = noticeManager.saveNotice(notice);
								} else {
									List<Msg> groupChatJsons = groupChatJson.getList();
									ArrayList<IMMessage> messageBeans = new ArrayList<IMMessage>();

									// Each new item gets its own IMMessage while notice is reused,
									// so the broadcast's single-message extras describe the last
									// stored item.
									for (int i = 0; i < groupChatJsons.size(); i++) {
										Msg itemGroupChatJson = groupChatJsons.get(i);
										groupChatJson = itemGroupChatJson;
										if (MessageManager
												.getInstance()
												.getMutiMessageCountByXmppId(
														itemGroupChatJson
																.getxPacketId()) <= 0) {
											if (StringUtil.notEmpty(subjects)) {// ped的过滤
												if ("OuputClientAnswer"
														.equals(subjects)) {
													continue;
												}
												String tempContent = groupChatJson
														.getMsg();
												groupChatJson.setMsg(tempContent);
											}
											messageBean = new IMMessage();// 存入数据库的消息
											if (groupChatJson.getFromuser().contains(
													"@conference")) {
												groupChatJson.setFromuser(StringUtil
														.getJidByName(fromUser));
											}
											NoticeManager noticeManager = NoticeManager
													.getInstance();
											setNoticeBean(notice, groupChatJson,
													groupChatJson.getDate(), roomJid,
													"groupchat");// 设置Notice
											notice.setXmppMessageId(itemGroupChatJson
													.getxPacketId());
											// Set before setChatContentBean so its flock-list
											// lookup is skipped when a description is already
											// known.
											messageBean.setRoomDescription(roomDesc);
											setChatContentBean(message, messageBean,
													groupChatJson, fromUser,
													"groupchat", roomJid,
													itemGroupChatJson.getxPacketId());
											saveFlag = MessageManager.getInstance()
													.saveIMMutiMessage(messageBean);
											noticeId = noticeManager
													.saveNotice(notice);
											messageBeans.add(messageBean);
										}
									}
									intent.putParcelableArrayListExtra(
											"immessages.key", messageBeans);
								}

								// Any value other than -1 counts as saved, so the broadcast
								// follows whenever the last save ran, whatever it returned; a
								// batch with no new items sends nothing. Group notifications carry
								// empty text.
								if (noticeId != -1 && saveFlag != -1) {
									if (ActivityUtil
											.isApplicationBroughtToBackground(IMChatService.this)) {
										setNotiType(R.drawable.icon, IMChatService.this
												.getResources().getString(
														R.string.app_name), "",
												MainActivity.class, fromUser, "groupchat");
									}

									intent.putExtra("immessage.key", messageBean);
									intent.putExtra("notice", notice);
									sendBroadcast(intent);
								}
							}
						}
					}
					// Reached on every path except the two early returns, which send the same
					// receipt themselves.
					XMPPConnection connection = XmppConnectionManager
							.getInstance().getConnection();
					if (connection != null) {
						String packetId = message.getPacketID();
						if (StringUtil.notEmpty(packetId)) {// 发送收到消息的回执给服务端
							connection.sendPacket(new ResultPacket(packetId));
						}
					}
				}
			};
		}
	}
}
