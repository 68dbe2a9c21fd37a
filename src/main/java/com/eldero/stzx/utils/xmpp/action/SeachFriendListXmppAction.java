/*
 * Searches for XMPP users matching the given text through SearchFriendUtil and returns the list of
 * usernames as the callback's object.
 */
package com.eldero.stzx.utils.xmpp.action;

import com.eldero.stzx.utils.xmpp.SearchFriendUtil;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;

import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * 搜索Xmpp好友
 * @ClassName:  SeachFriendListXmppAction
 * @PackageName:com.eldero.stzx.utils.xmpp.action
 */
public class SeachFriendListXmppAction extends BaseXmppAction {
	private String searchText;
	public SeachFriendListXmppAction(String searchText) {
		this.searchText=searchText;
	}
	@Override
	public XmppCallBack action(int tag) {
		XmppCallBack _xcb = super.action(tag);
		try {
			List<String> usernames = SearchFriendUtil.searchFriend(searchText);
			_xcb.setObj(usernames);
			_xcb.setSuccess(true);
		} catch (XMPPException e) {
			e.printStackTrace();
			_xcb.setSuccess(false);
		} catch (Exception e) {
			e.printStackTrace();
			_xcb.setSuccess(false);
		}
		return _xcb;
	}
	@Override
	public void dispose() {
		super.dispose();
		searchText=null;
	}
	

}
