/*
 * Checks a password with the server and hands the UI the verification code it returns.
 * initListParm sends the password and token under message id 2. httpClientCallBack dismisses the
 * progress dialog, reads and parses the body, and unless the request was cancelled sends what 1
 * with the CheckPwdRes verify code when the result code is "10000" or absent. It sends what 0 for
 * any other code and also when any exception occurs. When no result object is produced,
 * mErrorHandler gets a text message under msgId before the progress is force closed.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CheckPwdRes;
import com.eldero.stzx.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

public class CheckPwdHandle extends Handle {

	public CheckPwdHandle(Context mcontext, Handler uihandler) {
		super(mcontext, uihandler);
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CheckPwdRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		return url == null ? MyApp.getInstance().getmServerAddress()
				+ "/VerifyOldPassword" : super.getDefaultUrl(url);
	}

	@Override
	public void httpClientCallBack(Response response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// msgId is taken from the response so the error message sent to mErrorHandler carries the
		// same id.
		msgId = response.msgId;

		// A null entity ends the callback silently: the dialog is closed but no handler is told
		// anything.
		if (response.httpEntity != null) {
			try {
				String data = EntityUtils.toString(response.httpEntity);
				jsonParser(data);
				if (!request.isCancel()) {
					// A non-null baseRes with code "10000" or null takes the success path, a null
					// baseRes takes the error path, and any other code, for example "10001", drops
					// to what 0.
					if (null == baseRes || null == baseRes.getResCode()
							|| "10000".equals(baseRes.getResCode())) {
						if (baseRes != null) {
							// A successful reply of some other BaseRes type sends nothing, so the
							// UI only ever sees what 1 when the parsed bean is a CheckPwdRes.
							if (baseRes instanceof CheckPwdRes) { // 验证成功
								CheckPwdRes checkPwdRes = (CheckPwdRes) baseRes;
								Message msg = new Message();
								msg.what = 1;
								msg.obj = checkPwdRes.getVerifyCode();
								uihandler.sendMessage(msg);
							}
						} else if (null == baseRes) {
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
					} else {
						uihandler.sendEmptyMessage(0);
					}
				}
			} catch (IllegalStateException e) {
				// Failures are logged and reported to uihandler as what 0, and the dialog is
				// already dismissed.
				MyApp.getInstance().logMessage(e, Handle.class);
				uihandler.sendEmptyMessage(0);
			} catch (IOException e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				uihandler.sendEmptyMessage(0);
			} catch (Exception e) {
				MyApp.getInstance().logMessage(e, Handle.class);
				uihandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Sends baseRes with msgId to uihandler; httpClientCallBack here reports success as what 1
	 * with the code string instead.
	 */
	public void successCallback() {
		Message msg = new Message();
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null) {
			uihandler.sendMessage(msg);
		}
	}

	/**
	 * Sends what -1, while failures inside httpClientCallBack are reported as what 0, so a UI
	 * handling this class must expect both codes.
	 */
	public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null) {
			uihandler.sendMessage(msg);
		}
	}

	/**
	 * (登陆返回)
	 */
	public void loginerrorCallback() {
		// Sends what -10 to uihandler when one is set.
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null) {
			uihandler.sendMessage(msg);
		}
	}

	/**
	 * The password goes under the key passWord together with the token, always with message id 2.
	 */
	public void initListParm(String pwd, String token) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("passWord", pwd);
		paramMap.put("token", token);
		sendRequeset(2, paramMap);
	}
}
