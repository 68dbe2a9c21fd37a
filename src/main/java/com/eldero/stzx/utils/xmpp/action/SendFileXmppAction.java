/*
 * Sends a file message through the shared message manager, passing on every argument given to the
 * constructor. action() does not send directly; it posts the work to the activity's UI thread and
 * returns the callback. Unless action() is itself called on the UI thread, it returns before the
 * send has run. The success flag is therefore set later by the posted runnable.
 */
package com.eldero.stzx.utils.xmpp.action;

import android.app.Activity;
import android.os.Handler;

import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

import org.jivesoftware.smack.packet.Message;

/**
 * 返回线程发送文件
 * @ClassName:  SendFileXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class SendFileXmppAction extends BaseXmppAction {

	private Activity activity;
	protected String toJid;
	private String filePath;
	private String fileContent;
	private Msg.Type messageType;
	private boolean isOnline;
	private Handler uiHandler;
	private String isGroupChat;
	private String roomDescription;
	private AbstractChat.SendMsgchangeUiListener scl;
	private String currentUser;
	private Message.callback _cb;
	private User user;

	public SendFileXmppAction(Activity activity, String toJid,
			String filePath, String fileContent, Msg.Type messageType,
			boolean isOnline, Handler uiHandler, String isGroupChat,
			String roomDescription, AbstractChat.SendMsgchangeUiListener scl,
			String currentUser, Message.callback _cb, User user) {
		this.activity = activity;
		this.toJid = toJid;
		this.filePath = filePath;
		this.fileContent = fileContent;
		this.messageType = messageType;
		this.isOnline = isOnline;
		this.uiHandler = uiHandler;
		this.isGroupChat = isGroupChat;
		this.roomDescription = roomDescription;
		this.scl = scl;
		this.currentUser = currentUser;
		this._cb = _cb;
		this.user = user;

	}

	@Override
	public XmppCallBack action(int tag) {
		// Declared final so the anonymous Runnable can set the success flag after action() has
		// returned.
		final XmppCallBack _xcb = super.action(tag);
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Any exception from sendFile, including the one thrown for a null file path, is
				// caught here on the UI thread and sets success to false.
				try {
					XmppMessageManager
							.getInstance()
							.sendFile(toJid,filePath, fileContent, messageType,
									isOnline, uiHandler, isGroupChat,
									roomDescription, scl, currentUser, _cb,
									user);
					_xcb.setSuccess(true);
				} catch (Exception e) {
					e.printStackTrace();
					_xcb.setSuccess(false);
				}
			}
		});
		return _xcb;
	}

	@Override
	public void dispose() {
		// Only the activity and the connection are released here; the other fields keep their
		// references after dispose.
		super.dispose();
		activity = null;
	}

}
