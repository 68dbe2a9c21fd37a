/*
 * Sends a flock-creation request carrying user names, a flock name and a description to an IM
 * server endpoint, and reports the result to the caller's handler. A response under 417 becomes
 * 414 when its result code is "10000" and 413 on a null response or any other code. Messages with
 * other ids are not forwarded.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.bean.response.AddFlockRes;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.HashMap;
import java.util.Map;

public class InventFriendListHandle extends Handle {

	public InventFriendListHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 417:
					AddFlockRes mAddFlockRes = (AddFlockRes) msg.obj;
					if (mAddFlockRes!= null) {
						if (mAddFlockRes!= null && mAddFlockRes.getResCode()!= null && mAddFlockRes.getResCode().equals("10000")) {
							msg.what = 414;
							System.out.println("创建房间成功!");
						}else {
							msg.what = 413;
						}
					} else {
						msg.what = 413;
					}
					
					Handle.copyMsgToHandler(uihandler, msg);
					break;
					
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
		return AddFlockRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			// The default endpoint is on the XMPP server host at port 9092, not on the app server
			// address.
			url = "http://" 
					+ XmppConnectionManager.SERVER_HOST 
					+":9092/IMServer/imInterface";
		} else {
			url = super.getDefaultUrl(url);
		}
		return url;
	}
	
	/**
	 * MsgId must be 417 for the result to reach the caller.
	 */
	public void loadData(int MsgId, String method, String userNameList, String flockName, String description) {
		requestSubmitinventFriend(MsgId, method, userNameList, flockName, description);
	}
	
	private void requestSubmitinventFriend(int MsgId, String method, String userNameList, String flockName, String description) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("method", method);
		// The whole list is sent as one string under "userNames"; the caller decides its format.
		paramMap.put("userNames", userNameList);
		paramMap.put("flockName", flockName);
		paramMap.put("description", description);
		sendRequeset(MsgId, paramMap);
	}
}
