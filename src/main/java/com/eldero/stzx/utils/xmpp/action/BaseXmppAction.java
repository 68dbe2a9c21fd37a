/*
 * Common base for XMPP actions. action() only creates an XmppCallBack carrying the tag, which each
 * subclass calls first and then fills with its result and success flag. It also holds the
 * completion callback and a connection reference, which dispose clears.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

import org.jivesoftware.smack.XMPPConnection;

public abstract class BaseXmppAction implements XmppAction {
	protected XMPPConnection connection;
	/** 回调类 */
	protected XmppActionFinish _xaf;

	@Override
	public XmppCallBack action(int tag) {
		return new XmppCallBack(tag);
	}

	@Override
	public XmppActionFinish getCallback() {
		return _xaf;
	}

	public void setCallback(XmppActionFinish _xaf) {
		this._xaf = _xaf;
	}

	@Override
	public void dispose() {
		connection = null;
	}
}
