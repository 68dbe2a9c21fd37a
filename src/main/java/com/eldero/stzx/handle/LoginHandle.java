/*
 * Logs a user in over HTTP and then, unless turned off, into the XMPP server. initListParm posts
 * the credentials under message id 4, and httpClientCallBack parses the reply. On code "10000" it
 * copies password, user id and token into the login config and the LoginSuccessInfo singleton and
 * sets push state. It then either runs a LoginRunner for XMPP or reports success at once. The
 * internal handler replaces the caller's: message 100 starts a LoginTask when XMPP login is on,
 * and any other message is copied to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.push.MyPushMessageReceiver;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.LoginRes;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.LocalDataCommend;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.task.LoginRunner;
import com.eldero.stzx.utils.xmpp.task.LoginTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.XMPPConnection;

public class LoginHandle extends Handle{
	private LoginConfig loginConfig;
	private Context baseActivity;
	private boolean isNeedRelogin;
	private GetRoomListHandle grLh ;
	/**
	 * When false, a successful HTTP login reports success right away without touching XMPP.
	 */
	private boolean isLoginXmpp = true;
	private LoginTask loginTask;
	
	public void setLoginXmpp(boolean isLoginXmpp){
		this.isLoginXmpp = isLoginXmpp;
	}
	
	@SuppressLint("HandlerLeak")
	public LoginHandle(final IActivitySupport baseActivity, final Handler uihandler) {
		// null is passed up and the handler is assigned after super, because it needs
		// LoginHandle.this, which Java does not allow inside the super call.
		super(baseActivity.getContext(),null);
		grLh = new GetRoomListHandle(baseActivity.getContext(), null);
		this.uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					// Push defaults to on when nothing is stored.
					boolean isPush = LocalDataCommend.getOriginalBoolean(baseActivity.getContext(), "isPush", true);
					//推送
					if (isPush) {
						MyPushMessageReceiver.isAddTag = true;
						MainActivity.current_push=SiTuTools.getUserId();
					} else {
						MainActivity.current_push=null;
					}
					if (isLoginXmpp) {
						loginTask = new LoginTask(loginConfig, getprogress(), LoginHandle.this);
						loginTask.execute();
					}
				} else {
					Handle.copyMsgToHandler(uihandler, msg);
				}	
			}
		};
		this.baseActivity = baseActivity.getContext();
		loginConfig =baseActivity.getLoginConfig();
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return LoginRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			url = MyApp.getInstance().getmServerAddress()+"/Login";
		} else {
			url = super.getDefaultUrl(url);
		}
		return url;
	}
	
	@Override
	public void httpClientCallBack(Response response) {
		// The dialog is locked rather than dismissed; the paths that end the login call
		// forceCloseProgress.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.setIslock(true);
			}
		}
		
		// successCallback reports under this id, which is 4 for requests from initListParm.
		msgId = response.msgId;
		if(null != response.httpEntity){
			try {
				String data = EntityUtils.toString(response.httpEntity);
				jsonParser(data);
				if (request.isCancel()) {//如果当前请求取消
				} else {
					// Checked before the generic non-"10000" branch so this code reaches the
					// caller as a normal result, not an error.
					if (baseRes != null && "11010".equals(baseRes.getResCode())) {
						// 密码已修改：交给调用方的登录结果(what 4)处理
						successCallback();
					} else if (baseRes != null&&baseRes.getResCode()!=null&&!"10000".equals(baseRes.getResCode())) {
						// A non-numeric result code makes parseInt throw, and the generic catch
						// then reports -1.
						httpClientError(Integer.parseInt(baseRes.getResCode()), baseRes.getResMsg());
					} else {
						if (baseRes != null) {
							// A successful result of any other type sends no message.
							if (baseRes instanceof LoginRes) {
								isNeedRelogin=false;
								
								LoginRes loginRes = (LoginRes) baseRes;
								// These credentials from the server are what LoginRunner uses for
								// the XMPP login.
								loginConfig.setPassword(loginRes.getPass());
								loginConfig.setUsername(loginRes.getUserId());
								loginConfig.setRemember(false);
								loginConfig.setAutoLogin(false);
								loginConfig.setNovisible(true);
								
								LoginSuccessInfo.getInstance().xmpp_pwd = loginRes.getPass();
								LoginSuccessInfo.getInstance().xmpp_username=loginRes.getUserId();
								LoginSuccessInfo.getInstance().userId=loginRes.getUserId();
								LoginSuccessInfo.getInstance().token=loginRes.getToken();
								LoginSuccessInfo.getInstance().responceStatus = loginRes.getUserStatus();
								boolean isPush = LocalDataCommend.getOriginalBoolean(baseActivity, "isPush", true);
								//推送
								if (isPush) {
									MyPushMessageReceiver.isAddTag = true;
									MainActivity.current_push=SiTuTools.getUserId();
								} else {
									MainActivity.current_push=null;
								}
								if (isLoginXmpp) {
									XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();									
									// An authenticated connection is dropped before logging in
									// again with the new credentials.
									if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
										connection.disconnect();
									}
									
									LoginRunner lr= new LoginRunner(baseActivity, loginConfig, LoginHandle.this,grLh);
									lr.run();
								} else {
									successCallback();
									forceCloseProgress();
								}
							}
						} else if(baseRes==null){
							// An empty parse result goes to the error handler as text under the
							// request id, not to uihandler.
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
				// Every read or parse failure sends -1 to uihandler and closes the progress
				// dialog.
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
				forceCloseProgress();
			} catch (IOException e1) {
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
				forceCloseProgress();
			} catch (Exception e1) {
				MyApp.getInstance().logMessage(e1, Handle.class);
				errorCallback();
				forceCloseProgress();
			}
		}
	}
	
	@Override
	public void httpClientError(int resultCode, String dec) {
		super.httpClientError(resultCode, dec);
	}

	/**
	 * Sends the parsed result under the request id, so the caller gets the LoginRes object as obj.
	 */
	public void successCallback() {
		Message msg = new Message();
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}

	/**
	 * what -1 with no obj marks a failure to read or parse the reply.
	 */
	public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}
	
	/**
	 * what -10 with no obj.
	 */
	public void loginerrorCallback() {
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null ) {
			uihandler.sendMessage(msg);
		}
	}
	public void initListParm(String userName,String password,String deviceId,String versionCode){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userName", userName);
		paramMap.put("password", password);
		// deviceType is always 1 in both overloads.
		paramMap.put("deviceType", 1);
		paramMap.put("deviceId", deviceId);
		paramMap.put("versionCode", versionCode);
		isNeedRelogin=false;
		sendRequeset(4, paramMap);
	}
	
	/**
	 * Same request as above, plus the token; it also sets isNeedRelogin to true.
	 */
	public void initListParm(String userName,String password,String deviceId,String versionCode,String token){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userName", userName);
		paramMap.put("password", password);
		paramMap.put("deviceType", 1);
		paramMap.put("deviceId", deviceId);
		paramMap.put("versionCode", versionCode);
		paramMap.put("token", token);
		isNeedRelogin=true;
		sendRequeset(4, paramMap);
	}

	public void onResume(){
	}

	/**
	 * Afterwards uihandler is null, so the callbacks send nothing, and the handler from the
	 * constructor is released.
	 */
	public void onDestory(){
		
		baseActivity= null;
		uihandler = null;
		loginConfig=null;
		if(null != loginTask){
			loginTask.onDestory();
		}
		loginTask=null;
	}

	public void reconnectionSuccessful() {
		if(null != loginTask){
			loginTask.reconnectionSuccessful();
		}
	}

}
