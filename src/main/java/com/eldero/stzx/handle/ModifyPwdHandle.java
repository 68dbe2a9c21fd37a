/*
 * Sends a password change to the server's UpdatePassword endpoint and reports the result to the UI
 * handler. initListParm builds the form map and sends it with request id 3. The reply comes back
 * through httpClientCallBack, which parses the body into baseRes. It then takes one of three
 * paths: the error path, an empty success message, or an empty-data text sent to mErrorHandler.
 * The callback methods post fixed what codes (-1, -10) or the parsed bean to the same UI handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

public class ModifyPwdHandle extends Handle {
	
	private GetRoomListHandle grLh;
		
	/**
	 * The caller's handler goes straight to the base class with no relaying inner handler, so
	 * messages reach it as they are sent.
	 */
	public ModifyPwdHandle(Context mcontext, Handler uihandler) {
		super(mcontext, uihandler);
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
		return BaseRes.class;
	}
	
	@Override
	protected String getDefaultUrl(String url) {
		// A null url picks the UpdatePassword endpoint under the configured server address; any
		// other value is resolved by the base class.
		if (url == null)
			return MyApp.getInstance().getmServerAddress()+ "/UpdatePassword";
		return super.getDefaultUrl(url);
	}
	
	@Override
	public void httpClientCallBack(Response response) {
		// The dialog is closed first, so it goes away on every path, including a missing body or a
		// parse failure.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		msgId = response.msgId;
		// A response with no entity ends here, and nothing is sent to any handler.
		if (response.httpEntity != null) {
			try {
				String data = EntityUtils.toString(response.httpEntity);
				jsonParser(data);
				if (!request.isCancel()) {
					// 如果返回错误的话
					if (baseRes != null && baseRes.getResCode() != null
							&& !"10000".equals(baseRes.getResCode())) {
						// Any result code other than "10000" counts as an error. A non-numeric
						// code makes parseInt throw, and that exception is logged and reported below.
						httpClientError(Integer.parseInt(baseRes.getResCode()), baseRes.getResMsg());
					} 
					//正确返回
					else if (baseRes != null) {
						// Success is signalled by an empty message whose what is 1; the parsed
						// bean is not attached.
						uihandler.sendEmptyMessage(1);
					} else if (baseRes == null) {
						if (mErrorHandler != null) {
							Message msg = new Message();
							msg.obj = "服务器返回数据为空";
							msg.what = msgId;
							if (mErrorHandler != null) {
								mErrorHandler.sendMessage(msg);
							}
						}
						forceCloseProgress();
					}
				}
			} catch (IllegalStateException e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				// Exceptions are reported only when the request was not cancelled, so a cancelled
				// request stays silent.
				if (!request.isCancel()) errorCallback();
			} catch (IOException e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				if (!request.isCancel()) errorCallback();
			} catch (Exception e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				if (!request.isCancel()) errorCallback();
			}
		}
	}
	
			
	
	/**
	 * 密码修改成功后的回调函数，通知handler
	 * 等待子类进行扩展
	 */
	public void successCallback() {
		Message msg = new Message();
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	
	/**
	 * 出错时通知handler
	 * 等待子类进行扩展
	 */
	public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	/**
	 * 登录失败通知handler
	 * 等待子类进行扩展
	 */
	public void loginerrorCallback(){
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	
	public void initListParm(String pwd,String code,String token) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("passWord", pwd);
		paramMap.put("code", code);
		paramMap.put("token", token);
		// The three values go out under the keys passWord, code and token with request id 3; a
		// null value is put into the map as it is.
		sendRequeset(3, paramMap);
	}
}
