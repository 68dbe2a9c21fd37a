/*
 * Runs the app login through ImUtil.login with the supplied activity-support object and uses its
 * boolean result as the callback's success flag.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

/**
 * 登录唯一处理
 * @ClassName:  LoginUtilXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class LoginUtilXmppAction extends BaseXmppAction {

	private IActivitySupport iActivitySupport;
	public LoginUtilXmppAction(IActivitySupport iActivitySupport) {
		this.iActivitySupport=iActivitySupport;
	}
	@Override
	public XmppCallBack action(int tag) {
		XmppCallBack _xcb = super.action(tag);
		// There is no try/catch here, so an exception thrown during login propagates out of
		// action() instead of being turned into success false.
		_xcb.setSuccess(ImUtil.login(iActivitySupport));
		return _xcb;
	}
	@Override
	public void dispose() {
		super.dispose();
		iActivitySupport=null;
	}
	
}
