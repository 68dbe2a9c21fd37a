/*
 * Sends a logout request with user id and token and passes every handler message on unchanged to
 * the caller's handler. Errors come back as message 404 with the error text, the same id the
 * request uses.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.LoginOutRes;

import java.util.HashMap;
import java.util.Map;

public class LoginOutHandle extends Handle {

	public LoginOutHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Handle.copyMsgToHandler(uihandler, msg);
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return LoginOutRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			url = MyApp.getInstance().getmServerAddress()+"/LogOut";
		} else {
			url = super.getDefaultUrl(url);
		}
		return url;
	}
	
	/**
	 * Success and error both reach the caller under 404; on error, obj holds the description
	 * string.
	 */
	public void  LoginOutReq(String token,String userId){
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		sendRequeset(404, paramMap);
	}
	
	@Override
	public void httpClientError(int resultCode, String dec) {
		// The dialog is closed before the caller is told.
		forceCloseProgress();

		Message msg = new Message();
		msg.obj = dec;
		msg.what = 404;
		uihandler.sendMessage(msg);
	}
}
