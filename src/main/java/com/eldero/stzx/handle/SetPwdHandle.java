/*
 * Sends a password reset for a given user to the ForgotPassUpdatePass endpoint and reports the
 * result to the UI handler passed to the constructor. initListParm sends userId, passWord and code
 * with request id 3. httpClientCallBack parses the reply into baseRes and takes one of three
 * paths: the error path, an empty message with what 0, or an empty-data text sent to
 * mErrorHandler.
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

public class SetPwdHandle extends Handle {
	
	
	public SetPwdHandle(Context mcontext, Handler uihandler) {
		super(mcontext, uihandler);
	}
	@Override
	public Class<? extends BaseRes> productionBean() {
		return BaseRes.class;
	}
	
	@Override
	protected String getDefaultUrl(String url) {
		if (url == null)
			return MyApp.getInstance().getmServerAddress()+ "/ForgotPassUpdatePass";
		return super.getDefaultUrl(url);
	}
	
	@Override
	public void httpClientCallBack(Response response) {
		// Dismissed before the entity check, so the dialog closes even when there is no body or
		// parsing fails.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		msgId = response.msgId;
		if (response.httpEntity != null) {
			try {
				String data = EntityUtils.toString(response.httpEntity);

				jsonParser(data);
				if (!request.isCancel()) {
					// 如果返回错误的话
					if (baseRes != null && baseRes.getResCode() != null
							&& !"10000".equals(baseRes.getResCode())) {
						// Any code other than "10000" is an error. A non-numeric code throws in
						// parseInt and is reported below through errorCallback.
						httpClientError(Integer.parseInt(baseRes.getResCode()), baseRes.getResMsg());
					} else if (baseRes != null) {
						// Success is signalled by what 0 with no bean attached.
						uihandler.sendEmptyMessage(0);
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
				// Unlike the result-code branches, exceptions call errorCallback whether or not
				// the request was cancelled, so the UI handler gets what -1 in both cases.
				errorCallback();
			} catch (IOException e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				errorCallback();
			} catch (Exception e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				errorCallback();
			}
		}
	}
		

	/**
	 * 密码修改成功后的回调函数，通知handler
	 * 等待子类进行扩展
	 */
	public void successCallback() {
		Message msg = new Message();
		// The parsed bean travels as obj, and the id of the last response as what.
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	
	// 出错时通知handler
	// 等待子类进行扩展
	public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	

	// 登录失败通知handler
	// 等待子类进行扩展
	public void loginerrorCallback(){
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null)
			uihandler.sendMessage(msg);
	}
	
	public void initListParm(String userId,String pwd, String code) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("passWord", pwd);
		paramMap.put("code", code);
		// Uses request id 3, the same id the password change handle uses.
		sendRequeset(3, paramMap);
	}
	
}
