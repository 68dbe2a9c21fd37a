/*
 * Sends a registration with nickname, password and email to the Register endpoint. The constant
 * isSuccess, value 0, serves two roles: it is the request id, and it is the only what value the
 * inner handler copies to the caller's handler. Messages with other what values are not passed on.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.RegisterRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册处理类
 */
public class RegisterHandle extends Handle {

	/**
	 * 注册请求的响应：成功，返回注册结果
	 */
	public static final int isSuccess = 0;
		
	public RegisterHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler(){
			// 在主线程中进行消息的处理，实现Handler的handleMessage()方法，针对不同情况进行消息处理
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case isSuccess:
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return RegisterRes.class;
	}
	
	public void requestRegister(String nickName, String password, String email){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("nickName", nickName);
		paramMap.put("password", password);
		paramMap.put("email",email);
		// Using isSuccess as the id ties this request to the only case in the inner handler above.
		sendRequeset(isSuccess, paramMap);		
	}
	
	@Override
	protected String getDefaultUrl(String url) {
		if (url == null){
			return MyApp.getInstance().getmServerAddress() + "/Register";
		}			
		return super.getDefaultUrl(url);
	}
	
	
}
