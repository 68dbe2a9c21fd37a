/*
 * Declares the callback that receives an XMPP action's result.
 */
package com.eldero.stzx.utils.xmpp.method;

/**
 * Xmpp动作完成
 */
public interface XmppActionFinish {
	public void callback(XmppCallBack callback);
}
