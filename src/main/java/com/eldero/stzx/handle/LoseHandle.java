/*
 * Requests a password-recovery code for a user name and reports a simple result to the caller's
 * handler. httpClientCallBack dismisses the progress dialog first and then parses the reply. It
 * sends what 1 with the user id unless a result code is present and is not "10000", in which case
 * it sends an empty what 0. A read or parse failure sends -1, and a null parsed result goes to the
 * error handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.LoseRes;
import com.eldero.stzx.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

public class LoseHandle extends Handle {

	public LoseHandle(Context mcontext, Handler uihandler) {
		super(mcontext, uihandler);
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return LoseRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			url = MyApp.getInstance().getmServerAddress()+"/ForgotPassSendCode";
		} else {
			url = super.getDefaultUrl(url);
		}
		return url;
	}
	
	@Override
	public void httpClientCallBack(Response response) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		msgId = response.msgId;
		if(null != response.httpEntity){
			try {
				String data = EntityUtils.toString(response.httpEntity);
				jsonParser(data);
				if (request.isCancel()) {//如果当前请求取消
				} else {
					if (baseRes != null&&baseRes.getResCode()!=null&&!"10000".equals(baseRes.getResCode())) {
						// An empty message, so the caller gets no error text or code with what 0.
						uihandler.sendEmptyMessage(0);
					} else {
						if (baseRes != null) {
							if (baseRes instanceof LoseRes) {
								LoseRes loseRes = (LoseRes) baseRes;
								Message msg = new Message();
								msg.what = 1;
								// The caller receives only the user id, not the whole response.
								msg.obj = loseRes.getUserId();
								uihandler.sendMessage(msg);
							}
						} else if(baseRes==null){
							if (mErrorHandler!= null){
								Message msg = new Message();
								msg.obj = "服务器返回数据为空";
								msg.what  = msgId;
								if (mErrorHandler != null ) {
									mErrorHandler.sendMessage(msg);
								}
							}
							forceCloseProgress();
						}
					}
				}
			} catch (IllegalStateException e1) {
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
			} catch (IOException e1) {
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
			} catch (Exception e1) {
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
			}
		}
	}

	public void successCallback() {
		Message msg = new Message();
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}

	/**
	 * what -1 with no obj reports a read or parse failure.
	 */
	public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}
	
	public void loginerrorCallback() {
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sent under message id 1, the same what used for success.
	 */
	public void initListParm(String userName){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userName", userName);
		sendRequeset(1, paramMap);
	}
	
}
