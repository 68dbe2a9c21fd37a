/*
 * Reacts to Smack connection and ping-failure callbacks by driving reconnection through
 * ReConnectService.HeartThread and updating the screen held in MyApp.current_Activity. The close,
 * error and ping handlers act only while ImUtil.isLogin is true. They ask the heartbeat thread to
 * retry with NotifyRetry and then block in waitfor for the outcome. A stream error with code
 * "conflict" is handled separately: the welcome preference flag is cleared and the screen is sent
 * to offline login instead of retrying.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.widget.Toast;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smackx.ping.PingFailedListener;

public class ConnectListenr implements ConnectionListener,PingFailedListener{
	private static ConnectListenr _cl;
	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static ConnectListenr getInstance() {
		if (_cl == null) {
			_cl = new ConnectListenr();
		}
		return _cl;
	}
	@Override
	public void connectionClosed() {
		System.out.println("msgId = connectionClosed");
		//断开了服务器连接
		if (MyApp.current_Activity!=null&&ImUtil.isLogin) {
			MyApp.current_Activity.reConnectioning();
		// The wait runs on a new thread because waitfor blocks until the retry ends.
		// reconnectionSuccessful is called whatever the outcome, so the reconnecting state always
		// ends, and only a failure adds a toast.
		new Thread(new Runnable() {
			 @Override
             public void run() {
				ReConnectService.HeartThread.getInstance().NotifyRetry(4);
				boolean isSuccess=ReConnectService.HeartThread.getInstance().waitfor();
				if (MyApp.current_Activity!=null) {
					MyApp.current_Activity.reconnectionSuccessful();
					if (!isSuccess) {
						 MyApp.current_Activity.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Duration 1 equals Toast.LENGTH_LONG.
								Toast.makeText(MyApp.current_Activity.getContext(), "网络异常!", 1).show();
							}
						});
					}
				}
			 }
		}).start();
		}
		
	}
	//这个是网络中断返回来的监听
	@Override
	public void connectionClosedOnError(Exception e) {
		System.out.println("msgId = 连接错误关闭监听");
		// Among XMPP exceptions, only a stream error with code "conflict" is acted on; other
		// codes, or no stream error, are ignored. Non-XMPP exceptions take the retry path below.
		if (e instanceof XMPPException) {
			XMPPException _e = (XMPPException)e;
			StreamError _s = _e.getStreamError();
			if (_s!=null) {
				String reason = _s.getCode();
				//代表账号已经在其它地方登录，被踢下线了
				if ("conflict".equals(reason)) {
					if (MyApp.current_Activity!=null&&ImUtil.isLogin) {
						MyApp.current_Activity.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (MyApp.current_Activity!=null&&MyApp.current_Activity.getContext()!=null) {
									MyApp.current_Activity.getActivity().getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putBoolean("welcome", false).commit();
								}
							}
						});
					// This runs on the listener's thread, so it may run before the posted
					// preference write.
					MyApp.current_Activity.offlineLogin();
					}
				}
			}
		}else {
			if (MyApp.current_Activity!=null&&ImUtil.isLogin) {
			MyApp.current_Activity.reConnectioning();
			// Unlike connectionClosed, this path drops the waitfor result and never calls
			// reconnectionSuccessful or shows a failure toast.
			new Thread(new Runnable() {	
				@Override
				public void run() {
					ReConnectService.HeartThread.getInstance().NotifyRetry(4);
					ReConnectService.HeartThread.getInstance().waitfor();
				}
			}).start();
			}
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
		System.out.println("重连接成功监听");
		if (MyApp.current_Activity!=null) {
			MyApp.current_Activity.reconnectionSuccessful();
		}
	}

	@Override
	public void reconnectionFailed(Exception e) {
		System.out.println("重连接失败监听");
		if (MyApp.current_Activity!=null) {
			MyApp.current_Activity.reConnectioning();
		}
	}

	@Override
	public void pingFailed() {
		// Everything here runs on the caller's thread, so this method does not return until
		// waitfor finishes.
		if (ImUtil.isLogin) {
			XMPPConnection _connection=XmppConnectionManager.getInstance().getConnection();
			if (_connection!=null) {
				_connection.disconnect();
			}
			ReConnectService.HeartThread.getInstance().NotifyRetry(4);
			boolean isSuccess=ReConnectService.HeartThread.getInstance().waitfor();
			if (MyApp.current_Activity!=null&&!isSuccess) {
				MyApp.current_Activity.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (MyApp.current_Activity!=null&&MyApp.current_Activity.getContext()!=null) {
							Toast.makeText(MyApp.current_Activity.getContext(), "网络异常，请重新登录!", 1).show();
						}
					}
				});
			}
		}
	}
}
