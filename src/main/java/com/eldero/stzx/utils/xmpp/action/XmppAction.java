/*
 * Contract for one unit of XMPP work. action(tag) runs it and returns a tagged XmppCallBack,
 * getCallback supplies the completion listener, and dispose releases the references the action
 * holds.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

/**
 * 返回线程实现内容
 * @ClassName:  XmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public interface XmppAction {
	XmppCallBack action(int tag);
	void dispose();
	XmppActionFinish getCallback();
	

	
}
