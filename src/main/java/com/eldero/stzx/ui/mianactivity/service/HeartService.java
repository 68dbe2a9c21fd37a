/*
 * Android service that starts a background thread on creation; the thread wakes every 10 seconds.
 * While ImUtil.isLogin is set, the thread asks ReConnectService to retry the XMPP link when it is
 * missing or broken, and otherwise resends an available presence on it. The service also builds an
 * HTTP heartbeat Request. Its callback reads pending counts and passes them to showNotification,
 * which raises a sound-and-vibrate alert and swaps it after two seconds for a silent copy. Counts
 * saved in MyApp storage decide whether the alert fires. onDestroy stops the loop and clears both
 * notification ids.
 */
package com.eldero.stzx.ui.mianactivity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.handle.Handle;
import com.eldero.stzx.http.HttpConnet;
import com.eldero.stzx.http.HttpListener;
import com.eldero.stzx.http.HttpNetService;
import com.eldero.stzx.http.Request;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

/**
 * （心跳）服务线程
 * 
 */
public class HeartService extends Service {
	/** 中止心跳标志 */
	private boolean isRun = true;
	/**
	 * Notification 管理
	 */
	private NotificationManager mNotiManager;
	/**
	 * 心跳包
	 */
	private Request heartRequest = null;
	/**
	 * 心跳包请求
	 */
	private HttpConnet heartCon = null;
	/** 服务属性 */
	protected HashMap<String, Object> data;
	/**
	 * 服务线程
	 */
	private HeartThread heartThread;
	/**
	 * 请求响应处理
	 */
	private Handle handle = null;

	// 消息
	private Handler msgHandler = null;

	public void setMsgHandle(Handler handle) {
		msgHandler = handle;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns the one LocalBinder built with the service, so every bound client reaches this
		// same instance.
		return mBinder;
	}

	@Override
	public void onCreate() { // 初始化的时候启动线程
		super.onCreate();
		mNotiManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		handle = new Handle(this, null) {
			@Override
			public Class<? extends BaseRes> productionBean() {
				return null;
			}
		};
		initHeartRequest();
		heartThread = new HeartThread();
		heartThread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after a kill, which runs onCreate again
		// and restarts the thread.
		return START_STICKY;
	}

	@Override
	public void onDestroy() { // 当服务停止的时候,线程同时也停了
		// isRun is cleared before the interrupt, so the loop stops at once if it is asleep, or
		// after the current pass otherwise.
		isRun = false;
		clearNotice();
		if (heartThread != null) {
			heartThread.interrupt();
			heartThread = null;
		}
		super.onDestroy();
	}

	/**
	 * 清空通知
	 */
	public void clearNotice() {
		// Ids 0 and 1 are the only ones showNotification posts, so this removes both the sounding
		// alert and its silent copy.
		if (mNotiManager != null) {
			mNotiManager.cancel(0);
			mNotiManager.cancel(1);
		}
	}

	/**
	 * 初始化心跳包
	 */
	private void initHeartRequest() {
		// The server address is read only here, during onCreate, so a later change of address is
		// not picked up until the service is recreated.
		heartRequest = new Request(MyApp.getInstance().getmServerAddress()
				+ "heart/heartbeat.action");
		heartRequest.setMsgId(123);
		// 请求返回接口
		heartRequest.setListener(new HttpListener() {

			@Override
			public void httpClientError(int resultCode, String dec) {

			}

			@Override
			public void httpClientCallBack(Response response) {
				// Handle processes the response before its data map is read, and data keeps that
				// map until the next callback.
				handle.httpClientCallBack(response);
				data = handle.getResponseData();

				if (data != null) {
					// A missing key yields the int 0, which + "" turns into "0", while a present
					// value is cast to String and kept. For example, an absent newsNum gives "0"
					// and "5" stays "5".
					String worknum = (data.get("toDoListNum") == null ? 0
							: (String) data.get("toDoListNum")) + "";// 待办事项数目
					String newnum = (data.get("newsNum") == null ? 0
							: (String) data.get("newsNum")) + "";// 消息通知数目
					String noticenum = (data.get("noticeNum") == null ? 0
							: (String) data.get("noticeNum")) + "";// 消息公告数目
					String isNewData = (data.get("newDataFlg") == null ? 0
							: (String) data.get("newDataFlg")) + "";// 新数据标志
					String toDoListFlag = (data.get("toDoListFlag") == null ? 0
							: (String) data.get("toDoListFlag"))
							+ "";// 待办事项变更数据标志

					showNotification(worknum, newnum, noticenum, isNewData,
							toDoListFlag);// 通知栏信息显示
				}
			}
		});
		heartRequest.setmIsSec(1);
		heartRequest.setmIsZip(1);
		heartRequest.setmMsgType("0003");// 发送心跳包信息据
		heartRequest.setmTransID(MyApp.getInstance().readString(
				"TransID", ""));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ActionType", "0");
		heartRequest.setHttpbody(map);
		heartCon = new HttpConnet(heartRequest);
	}

	// 心跳发送
	private Object heartRequsetSend() {
		try {
			// Any exception from the shared HttpNetService is only printed, and the method returns
			// null in every case.
			HttpNetService.getInstance().sendRequest(heartRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 服务线程，发送心跳包
	 * 
	 */
	protected class HeartThread extends Thread {
		@Override
		public void run() {
			// Each pass sleeps first, so the first check comes 10 seconds after start; an
			// interrupt during the sleep ends the loop through break.
			while (isRun) {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}

				// 如果连接突然断开的话就重连
				XMPPConnection connection = XmppConnectionManager.getInstance()
						.getConnection();
				System.out.println("心跳开始~");
				if (ImUtil.isLogin) {
					System.out.println("允许重连");
					// A null, disconnected or unauthenticated connection triggers a retry request.
					// Only a connected, authenticated link gets the presence packet.
					if (connection == null || !connection.isConnected()
							|| !connection.isAuthenticated()) {
						ReConnectService.HeartThread.getInstance().NotifyRetry(
								1);
					} else {
						Presence presence = new Presence(Presence.Type.available);
						try {
							XmppConnectionManager.getInstance().getConnection()
									.sendPacket(presence);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 通知栏服务显示
	 * 
	 * @param worknum
	 *            待办事项数目
	 * @param newnum
	 *            消息通知数目
	 * @param noticenum
	 *            消息公告数目
	 * @param isNewData
	 *            消息标示
	 * @param toDoListFlag
	 *            变更数据标志
	 */
	private void showNotification(String worknum, String newnum,
			String noticenum, String isNewData, String toDoListFlag) {

		int oldWorknum = MyApp.getInstance().readInt("toDoListNum", 0);
		int oldNewsNum = MyApp.getInstance().readInt("newsNum", 0);
		int oldNoticeNum = MyApp.getInstance().readInt("noticeNum", 0);
		int oldSum = oldWorknum + oldNewsNum + oldNoticeNum;
		int newSum = 0;
		try {
			// If any count fails to parse, newSum stays 0, and the newSum > oldSum test below then
			// blocks the alert whenever the stored sum is 0 or more.
			newSum = (Integer.parseInt(worknum)) + Integer.parseInt(newnum)
					+ Integer.parseInt(noticenum);
		} catch (Exception e) {
			String error = e.toString();
		}
		// Example: stored counts 2, 1 and 0 give oldSum 3. A response of "2", "2", "0" with
		// newDataFlg "1" gives newSum 4 > 3, so the alert fires and 2, 2, 0 are saved. The same
		// response next time gives 4 > 4, which is false, so the alert does not repeat.
		if (("1".equals(isNewData) || "1".equals(toDoListFlag))
				&& !("0".equals(worknum) && "0".equals(newnum) && "0"
						.equals(noticenum)) && newSum > oldSum) {
			Notification notification = new Notification();
			notification.icon = R.drawable.notification;
			// Sound plays unless the sound setting is false; a stored sounduri replaces the
			// default sound, and vibration is added either way.
			if (MyApp.getInstance().readBoolean("sound", true)) {
				String uripath = MyApp.getInstance().readString("sounduri",
						null);
				if (uripath == null) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				} else {
					notification.sound = Uri.parse(uripath);
				}
			}
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.tickerText = "您有一条新的消息"; // 提示栏消息
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			MyApp.getInstance()
					.saveInt("toDoListNum", Integer.parseInt(worknum));
			MyApp.getInstance().saveInt("newsNum", Integer.parseInt(newnum));
			MyApp.getInstance().saveInt("noticeNum",
					Integer.parseInt(noticenum));
			Intent intent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this,
					getString(R.string.app_name), "查看更新", contentIntent);
			// 用mNotificationManager的notify0方法显示通知
			mNotiManager.cancel(1);
			if (MainActivity.current_push != null) {
				mNotiManager.notify(0, notification);
			}
			// 通知，去除声音
			Notification notice = new Notification();
			notice.tickerText = "您有一条新的消息"; // 提示栏消息
			notice.icon = R.drawable.notification;
			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			notice.sound = null;
			notice.setLatestEventInfo(this, getString(R.string.app_name),
					"查看更新", contentIntent);
			try {
				// This blocks whichever thread runs the callback for 2 seconds, which lets the id
				// 0 alert play before the silent id 1 copy replaces it.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			mNotiManager.cancel(0);
			if (MainActivity.current_push != null) {
				mNotiManager.notify(1, notice);
			}
		}

	}

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		/**
		 * Hands a same-process client the service itself, so it can call clearNotice or
		 * setMsgHandle directly.
		 */
		public HeartService getService() {
			return HeartService.this;
		}
	}

}
