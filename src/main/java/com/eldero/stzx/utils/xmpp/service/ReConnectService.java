/*
 * Keeps the IM session alive across network changes. A registered connectivity receiver, and each
 * start command while reConnectRequested is set, reads the saved user name, encrypted password and
 * token and passes them to LoginHandle, which replies through mHandler. A successful reply is
 * written into LoginSuccessInfo and preferences, and a 10003 reply shows a signed-in-elsewhere
 * dialog. The static isLogining flag keeps these paths from starting overlapping logins. Alongside
 * this, the singleton HeartThread retries ImUtil re-login while its retry count is positive, and
 * it is linked to the live service in onCreate and onStartCommand.
 */
package com.eldero.stzx.utils.xmpp.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.LoginRes;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.ui.mianactivity.LoginActivity;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.UserDataCommend;
import com.eldero.stzx.utils.tools.SiTuTools;

/***
 * 重新连接服务
 * 
 */
public class ReConnectService extends BaseService {

	/**
	 * Last login reply taken from a what-4 message, and read only inside saveSuccessLoginResult.
	 */
	private LoginRes loginRes;
	private HeartThread heartThread;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// The reply is stored only while some holder is registered. An Activity holder or
				// a Service holder (this service registers itself in onCreate) takes the same
				// path, and isLogining is cleared either way.
				if (null != MyApp.current_Activity) {
					if (MyApp.current_Activity instanceof Activity) {
						saveSuccessLoginResult(msg);
					} else if (MyApp.current_Activity instanceof Service) {
						saveSuccessLoginResult(msg);
					}
				}
				isLogining=false;
				break;
			case 10003:
				// The dialog needs a live Activity window. With only a service holder the message
				// is dropped and isLogining keeps its value.
				if (null != MyApp.current_Activity
						&& MyApp.current_Activity instanceof Activity
						&& MyApp.current_Activity.getActivity() != null) {
					AlertButtonDialog dialog = new AlertButtonDialog(
							MyApp.current_Activity.getActivity(),
							"注意", "您的账号在另一台设备上登录", true);
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

						@Override
						public void onClick() {
							MyApp.getInstance().saveString("IsLoginSuc", "1");
							MyApp.getInstance().saveBoolean("LoginAuto",
									false);
							ImUtil.logout(MyApp.current_Activity);
							// Left true so the connectivity receiver and reConnectMethod skip
							// automatic login while the user is sent to the login screen.
							isLogining = true;
							Intent intent = new Intent(
									MyApp.current_Activity.getActivity(),
									LoginActivity.class);
							MyApp.current_Activity.getActivity()
									.startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.setBackPressed(true);
					dialog.show();
				}
				break;
			default:
				isLogining = false;
				break;
			}
		}
	};
	private LoginHandle loginHandle;
	private String mPassWord;
	private String mUserName;
	/**
	 * reConnectMethod consumes this flag and resets it to false, so one request yields at most one
	 * login attempt per start command.
	 */
	public static boolean reConnectRequested = false;
	/**
	 * Shared by the receiver, reConnectMethod, the handler and the dialog. It is true from the
	 * moment a login starts until the handler sees its reply or the network is lost.
	 */
	public static boolean isLogining = false;

	/** 远程成功登录结果信息 **/
	private void saveSuccessLoginResult(Message msg) {
		loginRes = (LoginRes) msg.obj;
		// Only result code 10000 updates state. Any other code leaves the stored credentials and
		// LoginSuccessInfo unchanged.
		if (loginRes.getResCode().equals("10000")) {
			LoginSuccessInfo.getInstance().token = loginRes.getToken();
			LoginSuccessInfo.getInstance().userId = loginRes.getUserId();
			MyApp.getInstance().saveString("userId",loginRes.getUserId());
			LoginSuccessInfo.getInstance().responceStatus = loginRes
					.getUserStatus();
			// Must follow the token assignment above, because remberLogin copies
			// LoginSuccessInfo.token into preferences.
			remberLogin();
			// 设置静态唯一登录数据
			UserDataCommend.USERID = loginRes.getUserId();
			LoginSuccessInfo.getInstance().isChangeRole = false;
			MyApp.getInstance().saveString("userStatus",
					loginRes.getUserStatus());
			LoginSuccessInfo.getInstance().userStatus = loginRes.getUserStatus();

		}
	}

	private void remberLogin() {
		// Persists the credentials the receiver read before starting this login, plus a
		// login-success marker of 2. The 10003 dialog later writes 1 to the same key.
		MyApp.getInstance().saveString("UserName", mUserName);
		MyApp.getInstance().saveStringEncrypt("PassWord", mPassWord);
		MyApp.getInstance().saveString("Token",
				LoginSuccessInfo.getInstance().token);
		MyApp.getInstance().saveString("IsLoginSuc", "2");
	}

	/**
	 * 重连服务相应网络状态改变的广播接收
	 * */
	BroadcastReceiver reConnectionBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (context == null)
					return;
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				/** 获取当前活动的网络信息对象 **/
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				/*** 如果-有网络连接 ***/
				if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {

					// 没有在重连中直接反应
					if (!isLogining) {
						// Raised before the login starts, so a second connectivity broadcast
						// arriving mid-login is ignored.
						isLogining = true;
						mUserName = MyApp.getInstance().readString("UserName",
								"");
						mPassWord = MyApp.getInstance().readStringEncrypt(
								"PassWord", "");
						String token = MyApp.getInstance().readString("Token",
								"");
						// Background login with no progress dialog and the XMPP login requested as
						// well. The reply arrives on mHandler.
						loginHandle.isShowProgress = false;
						loginHandle.setLoginXmpp(true);
						loginHandle.initListParm(mUserName, mPassWord,
								SiTuTools.getDeviceId(getContext()),
								MyApp.getInstance()
										.readString("versionCode", ""), token);
						Intent intent2 = new Intent(
								"com.eldero.stzx.service.myreceiver");
						intent2.putExtra("key_isnet", true);
						// Tells the app's own receiver that the network is up (key_isnet true). It
						// is sent only when a login actually starts.
						sendBroadcast(intent2);

					}
				} else {
					// Losing the network abandons any login in progress, so the next connectivity
					// change can start a fresh one.
					isLogining = false;
					Intent intent2 = new Intent(
							"com.eldero.stzx.service.myreceiver");
					intent2.putExtra("key_isnet", false);
					sendBroadcast(intent2);

				}
			}
		}
	};

	/** 重写系统方法 **/

	@Override
	public void onCreate() {
		super.onCreate();
		/*** 动态注册广播接收器 **/
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(reConnectionBroadcastReceiver, mFilter);
		heartThread = HeartThread.getInstance();
		// The thread is a process-wide singleton, and a Thread can be started only once. Without
		// this check a second creation of the service would throw IllegalThreadStateException.
		if (heartThread.getState() == Thread.State.NEW)
			heartThread.start();
		heartThread.setReconnectService(this);
		loginHandle = new LoginHandle(this, mHandler);
		Log.i("ReConnectService", "创建线程:" + heartThread.getState());
		// Registers the service as the holder only when none exists, so a running Activity stays
		// the holder. onDestroy clears it only if it is still this service.
		if (MyApp.current_Activity == null) {
			MyApp.current_Activity = this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		heartThread.setReconnectService(this);
		reConnectMethod(this);
		// Sticky, so if the process is killed the system recreates the service and may call this
		// again with a null intent, which reConnectMethod does not read.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/*** 系统销毁时，重置重连线程的重试次数，取消注册重连监听广播。 ***/
	@Override
	public void onDestroy() {
		unregisterReceiver(reConnectionBroadcastReceiver);
		if (heartThread != null) {
			// Zeroes pending retries and detaches the service. The singleton thread keeps looping,
			// so a later onCreate reuses it without starting it.
			heartThread.destoryThread();
			heartThread.setReconnectService(null);
			heartThread = null;
		}
		if (MyApp.current_Activity == this) {
			MyApp.current_Activity = null;
		}

		super.onDestroy();
	}

	/**
	 * 重新连接服务
	 * 
	 * @param context
	 */
	private void reConnectMethod(Context context) {
		// This is the same login sequence as the receiver, gated by reConnectRequested.
		if (reConnectRequested) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			/** 获取当前活动的网络信息对象 **/
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			/*** 如果-有网络连接 ***/
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {

				// 没有在重连中直接反应
				if (!isLogining) {
					isLogining = true;
					mUserName = MyApp.getInstance().readString("UserName", "");
					mPassWord = MyApp.getInstance().readStringEncrypt(
							"PassWord", "");
					String token = MyApp.getInstance().readString("Token", "");
					loginHandle.isShowProgress = false;
					loginHandle.setLoginXmpp(true);
					loginHandle.initListParm(mUserName, mPassWord,
							SiTuTools.getDeviceId(getContext()), MyApp
									.getInstance().readString("versionCode",
											""), token);
					Intent intent2 = new Intent(
							"com.eldero.stzx.service.myreceiver");
					intent2.putExtra("key_isnet", true);
					sendBroadcast(intent2);
				}
			} else {
				isLogining = false;
				Intent intent2 = new Intent("com.eldero.stzx.service.myreceiver");
				intent2.putExtra("key_isnet", false);
				sendBroadcast(intent2);
			}
			// Cleared whether or not a login was started, including when one was already running.
			reConnectRequested = false;
		}

	}

	/**
	 * 重连线程：重试次数大于0时循环尝试重新登录
	 */
	public static class HeartThread extends Thread {
		/**
		 * This is an eager singleton, created when the class loads and started by the first
		 * ReConnectService.
		 */
		private static HeartThread instance = new HeartThread();
		private boolean isRun = true;
		private ReConnectService reconnectService = null;
		/**
		 * Remaining re-login attempts. NotifyRetry raises it, each failure decrements it, and
		 * success or destoryThread zeroes it. Example: NotifyRetry(3) while logged in gives up to
		 * three attempts.
		 */
		volatile int retryCount = 0;
		volatile boolean retryResult = false;
		/**
		 * False while an attempt is pending. True once the count is exhausted or an attempt
		 * succeeds, and waitfor polls it.
		 */
		volatile boolean eventDone = false;

		private HeartThread() {
			isRun = true;
		}

		public void setReconnectService(ReConnectService reconnectService) {
			this.reconnectService = reconnectService;
		}

		public synchronized void destoryThread() {
			retryCount = 0;
		}

		public synchronized void start() {
			isRun = true;
			super.start();
		}

		public static HeartThread getInstance() {
			return instance;
		}

		public synchronized void NotifyRetry(int nCount) {
			// When ImUtil.isLogin is false, pending retries are cancelled instead of added to.
			if (!ImUtil.isLogin) {
				retryCount = 0;
			} else {
				retryCount += nCount;
			}
		}

		/**
		 * Blocks the caller, polling every 200 ms, until the loop reports no pending attempt, then
		 * returns the last attempt's result. An interrupt is printed and polling continues.
		 */
		public boolean waitfor() {
			while (!eventDone) {
				try {
					sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			return retryResult;
		}

		public void run() {
			while (isRun) {
				// Both outcomes below continue without sleeping, so failed attempts run back to
				// back. The one-second pause happens only on idle iterations.
				if (retryCount > 0) {
					eventDone = false;

					// With a registered holder the holder-based re-login is used. Otherwise the
					// service-based one runs with the service given to setReconnectService.
					if (null != MyApp.current_Activity) {
						retryResult = ImUtil.reLogin(MyApp.current_Activity);
						if (!retryResult) {
							Log.i("ReConnectService", "重连"
									+ System.currentTimeMillis() + "失败");
						} else {
							Log.i("ReConnectService", "重连"
									+ System.currentTimeMillis() + "成功");
						}
					} else {
						retryResult = ImUtil
								.reLoginService(this.reconnectService);
						if (retryResult)
							handler.sendEmptyMessage(0);
					}

					// On failure the count drops by one under the same lock NotifyRetry uses. With
					// a count of 1, the next iteration finds 0, marks eventDone and idles, so
					// waitfor returns false.
					if (!retryResult) {

						synchronized (this) {
							retryCount--;
						}
						retryResult = false;
						continue;
					} else {
						retryCount = 0;
						eventDone = true;
						retryResult = true;
						continue;
					}

				} else {
					eventDone = true;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
