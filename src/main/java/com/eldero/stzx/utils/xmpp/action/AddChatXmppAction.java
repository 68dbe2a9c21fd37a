/*
 * Registers a chat with the shared message manager as a queued XMPP action and reports the outcome
 * in an XmppCallBack carrying the caller's tag. If the first attempt throws, it blocks on the
 * heartbeat thread's waitfor() and then tries once more. dispose clears every stored argument
 * after the action has run.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

/**
 * 添加聊天
 * @ClassName:  AddChatXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class AddChatXmppAction extends BaseXmppAction {

	protected String to;
	private String currentUser;
	private String isGroupChat;
	private String roomDescription;
	private AbstractChat.SendMsgchangeUiListener scl;
	
	public AddChatXmppAction(String to, String currentUser, String isGroupChat,
			String roomDescription, AbstractChat.SendMsgchangeUiListener scl) {
		this.to = to;
		this.currentUser = currentUser;
		this.isGroupChat = isGroupChat;
		this.roomDescription = roomDescription;
		this.scl = scl;
	}



	@Override
	public XmppCallBack action(int tag) {
		XmppCallBack _xcb = super.action(tag);
		try {
			XmppMessageManager.getInstance()
					.addChat(to, currentUser, isGroupChat, roomDescription, scl);
			_xcb.setSuccess(true);
		} catch (Exception e1) {
			e1.printStackTrace();
			// 等待重连后再试一次
			ReConnectService.HeartThread.getInstance().waitfor();
			try {
				XmppMessageManager.getInstance().addChat(to, currentUser, isGroupChat, roomDescription, scl);
				_xcb.setSuccess(true);
			} catch (Exception e) {
				// A second failure is not rethrown; the caller sees it only through the callback's
				// success flag.
				_xcb.setSuccess(false);
				e.printStackTrace();
			}
		}
		return _xcb;
	}

	@Override
	public void dispose() {
		super.dispose();
		to=null;
		currentUser=null;
		isGroupChat=null;
		roomDescription=null;
		scl=null;

	}

}
