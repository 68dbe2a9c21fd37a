/*
 * Opens a Smack Chat with the given JID on the shared connection and returns it in the callback's
 * object slot.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

import org.jivesoftware.smack.Chat;

/**
 *创建chat
 * @ClassName:  ChatXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class ChatXmppAction extends BaseXmppAction {

	private String to ;
	
	
	public ChatXmppAction(String to) {
		this.to=to;
	}

	@Override
	public XmppCallBack action(int tag) {
		XmppCallBack _xcb = super.action(tag);
		try {
			Chat chat = XmppConnectionManager.getInstance()
					.getConnection().getChatManager().createChat(to, null);
			_xcb.setObj(chat);
			_xcb.setSuccess(true);
		} catch (Exception e) {
			_xcb.setSuccess(false);
			e.printStackTrace();
		}
		return _xcb;
	}

	@Override
	public void dispose() {
		super.dispose();
		to=null;
	}
	
	

}
