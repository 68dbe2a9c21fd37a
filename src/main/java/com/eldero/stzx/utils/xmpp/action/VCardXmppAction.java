/*
 * Fetches the vCard of the given user through vCardUtil and returns it as the callback's object.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.vCardUtil;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

import org.jivesoftware.smackx.packet.VCard;

/**
 * VCard请求
 * @ClassName:  VCardXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class VCardXmppAction extends BaseXmppAction {

	private String user;
	
	public VCardXmppAction(String user) {
		this.user=user;
	}

	@Override
	public XmppCallBack action(int tag) {
		XmppCallBack _xcb = super.action(tag);
		VCard _vCard = vCardUtil.getVcard(user);
		// Success is set to true on every call, so the returned vCard object is the only result
		// the caller can check.
		_xcb.setSuccess(true);
		_xcb.setObj(_vCard);
		return _xcb;
	}
	@Override
	public void dispose() {
		super.dispose();
		user=null;
	}
	

}
