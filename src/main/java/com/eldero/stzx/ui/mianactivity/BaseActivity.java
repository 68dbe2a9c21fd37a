/*
 * Base screen for the app's activities: it sets up shared preferences, the notification manager
 * and registration with the application, and on recreation restores saved data and, if no XMPP
 * connection exists, queues an asynchronous login behind a non-cancelable progress dialog. That
 * dialog is dismissed by the login callback, by reconnectionSuccessful or in onDestroy. On a fresh
 * start, MainActivity without a logged-in user is redirected to LoginActivity. The preferences
 * file holds the login configuration, the online state and the push tag. Pushed message intents
 * arriving through onNewIntent are routed to homework details or the notification list only while
 * the XMPP session is connected.
 */
package com.eldero.stzx.ui.mianactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eldero.push.MyPushMessageReceiver;
import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.activity.HomeworkDetails;
import com.eldero.stzx.ui.mianactivity.service.HeartService;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.widget.ShowProgressDialog;
import com.eldero.stzx.utils.DataSaveUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.xmpp.action.LoginUtilXmppAction;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.method.XmppManageAys;
import com.eldero.stzx.utils.xmpp.service.IMChatService;
import com.eldero.stzx.utils.xmpp.service.IMContactService;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import org.jivesoftware.smack.XMPPConnection;

public class BaseActivity extends FragmentActivity implements IActivitySupport {

	/**
	 * Set to this activity in onCreate and nulled in onDestroy. The helpers that go through it
	 * (services, dialogs, network checks, toasts) therefore only work between those two callbacks.
	 */
	protected Context context = null;
	/**
	 * Private file "eim_login_set", shared by the login-config, online-state and push-tag methods.
	 * It is nulled in onDestroy, so those methods must not run after destruction.
	 */
	protected SharedPreferences preferences;
	protected MyApp eimApplication;
	protected LoginUtilXmppAction _loginAction;
	/**
	 * Shown only while the restore-time login runs. The login callback, reconnectionSuccessful and
	 * onDestroy each dismiss it if it is showing.
	 */
	private ShowProgressDialog spdialog; // 显示progressDialog并带文字 textview
	/**
	 * Obtained from the application context; setNotiType posts and cancels through it.
	 */
	protected NotificationManager notificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("BaseActivity", "1");
		context = this;
		// onSaveInstanceState reopens the same file name, so both reach one preferences store.
		preferences = this.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		eimApplication = (MyApp) this.getApplication();
		// Paired with removeActivity in onDestroy, so the application's list holds each activity
		// only while it is alive.
		eimApplication.addActivity(this);
		// A non-null bundle means the system is recreating this activity, so saved login data is
		// restored before the connection is checked.
		if (savedInstanceState != null) {
			DataSaveUtil.onRestoreInstanceState(savedInstanceState);
			XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
			// With no connection the restored screen has no session. A login is queued on
			// XmppManageAys, and the dialog below blocks the user until the callback dismisses it.
			if (connection == null) {
				// 在onCreate中 ,当前activity已经创建,完成登陆后需要更新界面
				// 所以通过登陆账号密码 登陆成功后更新
				_loginAction = new LoginUtilXmppAction(this);
				// The callback ignores the XmppCallBack it receives and only hides the dialog, so
				// the dialog closes however the login ends.
				_loginAction.setCallback(new XmppActionFinish() {
					@Override
					public void callback(XmppCallBack callBack) {
						if (spdialog != null && spdialog.isShowing()) {
							spdialog.dismiss();
						}
					}
				});
				XmppManageAys.getInstance().startXmppReq(_loginAction);

				// On first use the dialog is created non-cancelable with the loading text; an
				// existing dialog only has its message replaced.
				if (spdialog == null) {
					spdialog = new ShowProgressDialog(this, "数据加载中...");
					spdialog.setCancelable(false);
				} else {
					spdialog.setMessage("正在初始化...");
				}
				spdialog.show();
			}
			System.out.println(this.getClass().getSimpleName() + "执行：onCreate" + LoginSuccessInfo.getInstance());
		} else {
			// On a fresh start only MainActivity checks login. A null xmpp_username opens
			// LoginActivity, and finish plus return skip the rest of onCreate.
			if (LoginSuccessInfo.getInstance().xmpp_username == null && (this instanceof MainActivity)) {
				// 未登录 直接拉起登陆页面
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				this.finish();
				return;
			}
		}
		Log.i("BaseActivity", "3");
	}

	/** BASE ACTIVITY执行的是 onResume()方法 */
	protected void onResume() {
		// Set before super so the static on MyApp always names the activity that resumed last.
		MyApp.current_Activity = this;
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/*
		 * 存储当前正在触发的通知栏
		 */
		preferences = this.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		// Stores MainActivity.current_push under "pushtag" so the current notification tag
		// outlives the process, alongside the bundle data written by DataSaveUtil.
		preferences.edit().putString("pushtag", MainActivity.current_push).commit();

		DataSaveUtil.onSaveInstanceState(outState);
		System.out.println(this.getClass().getSimpleName() + "执行：onSaveInstanceState" + LoginSuccessInfo.getInstance());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 取出 在Activity的 onCreate也会还原数据
		DataSaveUtil.onRestoreInstanceState(savedInstanceState);
		System.out.println(this.getClass().getSimpleName() + "执行：onRestoreInstanceState" + LoginSuccessInfo.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the reference is nulled, so a visible dialog does not
		// outlive its window.
		if (spdialog != null && spdialog.isShowing()) {
			spdialog.dismiss();
		}
		preferences = null;
		spdialog = null;
		context = null;
		if (eimApplication != null) {
			eimApplication.removeActivity(this);
		}
		eimApplication = null;
		_loginAction = null;
		// Audio playback and the custom toast are stopped whenever any activity built on this
		// class is destroyed, not only the last one.
		AudioPlayer.closeAllAudioPlayer();
		ToastUtil.cancelMyToast();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Finishes only this activity, for views that route their click here.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public ProgressDialog getProgressDialog() {
		return null;
	}

	private NotificationManager manager;
	@SuppressLint("HandlerLeak")
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			manager.cancel(msg.what);
		};
	};

	@Override
	public void startService() {
		// Starts four services: contact, chat, reconnect and heartbeat. stopService stops the same
		// four in the same order.
		Intent server = new Intent(context, IMContactService.class);
		this.context.startService(server);
		Intent chatServer = new Intent(context, IMChatService.class);
		this.context.startService(chatServer);
		Intent reConnectService = new Intent(context, ReConnectService.class);
		this.context.startService(reConnectService);
		Intent reHeartService = new Intent(context, HeartService.class);
		this.context.startService(reHeartService);
	}

	@Override
	public void stopService() {
		Intent server = new Intent(context, IMContactService.class);
		this.context.stopService(server);
		Intent chatServer = new Intent(context, IMChatService.class);
		this.context.stopService(chatServer);
		Intent reConnectService = new Intent(context, ReConnectService.class);
		this.context.stopService(reConnectService);
		Intent reHeartService = new Intent(context, HeartService.class);
		this.context.stopService(reHeartService);
	}

	@Override
	public void isExit() {

		// Confirming runs ImUtil.logout with this activity; cancelling only closes the dialog.
		new AlertDialog.Builder(this.context).setTitle("确定退出吗?").setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ImUtil.logout(BaseActivity.this);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	public void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean hasInternetConnected() {
		// Returns true while the active network is connected or still connecting. A missing
		// manager or no active network gives false.
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo network = manager.getActiveNetworkInfo();
			if (network != null && network.isConnectedOrConnecting()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean validateInternet() {
		boolean result = false;
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			openWirelessSet();
		} else {
			// Scans every network and returns true on the first CONNECTED one. If none is
			// connected, or there is no manager, it shows the wireless-settings prompt and returns
			// false.
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			openWirelessSet();
		}
		return result;
	}

	@Override
	public boolean hasLocationGPS() {
		// Reports only whether the GPS provider is enabled in settings, not whether a fix is
		// available.
		return ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public boolean hasLocationNetWork() {
		return ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	@Override
	public void checkMemoryCard() {
		// Any storage state other than mounted, including read-only, shows the prompt. Its buttons
		// open system settings or call eimApplication.exit.
		if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
			new AlertDialog.Builder(this.context).setTitle(R.string.prompt).setMessage("请检查内存卡").setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					BaseActivity.this.context.startActivity(intent);
				}
			}).setNegativeButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					eimApplication.exit();
				}
			}).create().show();
		}
	}

	public void openWirelessSet() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
		// The settings button opens the system wireless settings; close only dismisses the dialog.
		dialogBuilder.setTitle(R.string.prompt).setMessage(context.getString(R.string.check_connection)).setPositiveButton(R.string.menu_settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				BaseActivity.this.context.startActivity(intent);
			}
		}).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		dialogBuilder.show();
	}

	@Override
	public void showToast(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	@Override
	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * From API 33 the receiver is registered as not exported; below that it asks senders for the
	 * app's signature permission. Either way only this app can deliver to it.
	 */
	protected void registerAppReceiver(BroadcastReceiver r, IntentFilter f) {
		// Below API 33 the permission name is built from the package name; for package p, senders
		// must hold "p.permission.APP_BROADCAST".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(r, f, getPackageName() + ".permission.APP_BROADCAST", null);
		}
	}

	/**
	 * 关闭软件盘
	 */
	public void closeInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With no focused view there is no window token, so nothing is hidden.
		if (inputMethodManager != null && getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 设置通知栏 传一个图标，传一篇标题，传一个内容，传一个跳转的类 跳到哪个页面，传一个 from
	 */
	@Override
	public void setNotiType(int iconId, String contentTitle, String contentText, Class clazz, String from) {
		// The "to" extra carries the from value. Request code 0 with FLAG_UPDATE_CURRENT makes a
		// later call for the same class reuse this pending intent and replace its extras.
		Intent notifyIntent = new Intent(this, clazz);
		notifyIntent.putExtra("to", from);
		PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification myNoti = new Notification();
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		myNoti.icon = iconId;
		myNoti.tickerText = contentTitle;
		// While AudioPlayer is playing, the notification only vibrates, so its sound does not mix
		// with playback.
		if (AudioPlayer.getInstance().isPlaying()) {
			myNoti.defaults = Notification.DEFAULT_VIBRATE;
		} else {
			myNoti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		myNoti.setLatestEventInfo(this, contentTitle, contentText, appIntent);
		// Posts under id 0 only while MainActivity.current_push is set, otherwise cancels id 0.
		// This keeps at most one such notification visible, each new one replacing the last.
		if (MainActivity.current_push != null) {
			notificationManager.notify(0, myNoti);
		} else {
			notificationManager.cancel(0);
		}

	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * 获取Preferences
	 * 
	 * @return
	 */
	public SharedPreferences getLoginUserSharedPre() {
		return preferences;
	}

	/**
	 * 保存登录配置
	 * 
	 * @param loginConfig
	 */
	public void saveLoginConfig(LoginConfig loginConfig) {
		// These keys are the ones getLoginConfig and getUserOnlineState read back.
		preferences.edit().putString("username", loginConfig.getUsername()).commit();
		preferences.edit().putString("password", loginConfig.getPassword()).commit();
		preferences.edit().putBoolean("isAutoLogin", loginConfig.isAutoLogin()).commit();
		preferences.edit().putBoolean("isNovisible", loginConfig.isNovisible()).commit();
		preferences.edit().putBoolean("isRemember", loginConfig.isRemember()).commit();
		preferences.edit().putBoolean("is_online", loginConfig.isOnline()).commit();
		preferences.edit().putBoolean("isFirstStart", loginConfig.isFirstStart()).commit();
	}

	/**
	 * 获取登录配置
	 * 
	 * @return
	 */
	public LoginConfig getLoginConfig() {
		LoginConfig loginConfig = new LoginConfig();
		// Missing keys fall back to null for username and password, to resource booleans for
		// auto-login, novisible and remember, and to true for first start. is_online is not read
		// here; getUserOnlineState reads it.
		loginConfig.setUsername(preferences.getString("username", null));
		loginConfig.setPassword(preferences.getString("password", null));
		loginConfig.setAutoLogin(preferences.getBoolean("isAutoLogin", getResources().getBoolean(R.bool.is_autologin)));
		loginConfig.setNovisible(preferences.getBoolean("isNovisible", getResources().getBoolean(R.bool.is_novisible)));
		loginConfig.setRemember(preferences.getBoolean("isRemember", getResources().getBoolean(R.bool.is_remember)));
		loginConfig.setFirstStart(preferences.getBoolean("isFirstStart", true));
		return loginConfig;
	}

	@Override
	public boolean getUserOnlineState() {
		// A user whose state was never stored counts as online.
		return preferences.getBoolean("is_online", true);
	}

	@Override
	public void setUserOnlineState(boolean isOnline) {
		preferences.edit().putBoolean("is_online", isOnline).commit();
	}

	public MyApp getMobileApplication() {
		return eimApplication;
	}

	@Override
	public void reLogin() {
		// The work runs on the UI thread, so callers on other threads can use this. It marks the
		// login flags, logs out, then opens LoginActivity.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyApp.getInstance().saveString("IsLoginSuc", "1");
				MyApp.getInstance().saveBoolean("LoginAuto", false);
				ImUtil.logout(BaseActivity.this);
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				BaseActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void offlineLogin() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyApp.getInstance().saveString("IsLoginSuc", "1");
				MyApp.getInstance().saveBoolean("LoginAuto", false);
				ImUtil.logout(BaseActivity.this);
				// Unlike reLogin, this sets ReConnectService.isLogining before LoginActivity
				// starts and passes the boolean extra "zxx".
				ReConnectService.isLogining = true;
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				// 只有这里做个数据传递
				intent.putExtra("zxx", true);
				BaseActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent calls see the new one.
		setIntent(intent);
		handleIntent(intent);
	}

	protected void handleIntent(Intent intent) {
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// Push intents are dropped entirely unless a connected XMPP session exists.
		if (connection != null && connection.isConnected()) {
			String action = intent.getAction();

			if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
				String customContentString = intent.getStringExtra("customContentString");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("customContentString=" + customContentString);
				com.eldero.stzx.utils.sqlite.Message msg = (com.eldero.stzx.utils.sqlite.Message) intent.getSerializableExtra("message");
				if (msg != null) {
					// Type "2" opens HomeworkDetails by reusing the incoming intent, so its
					// original extras travel along. userStatus "1" adds isTeacherOrNot false and
					// stuStatus "0", "2" adds isTeacherOrNot true, and any other status adds an
					// empty bundle.
					if (("2").equals(msg.getCustom_content().getType())) {// 作业通知
						intent.setClass(this, HomeworkDetails.class);
						Bundle bundle = new Bundle();
						if (LoginSuccessInfo.getInstance().userStatus.equals("1")) {// 学生
							bundle.putBoolean("isTeacherOrNot", false);
							bundle.putString("stuStatus", "0");
						} else if (LoginSuccessInfo.getInstance().userStatus.equals("2")) {// 老师
							bundle.putBoolean("isTeacherOrNot", true);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						// Other types go to the notification list. Type "1" is stored in
						// class_notify and "0" in school_notify, each setting its show flag; any
						// other type is stored nowhere but still notified and broadcast.
						intent.setClass(this, NotificationListInf.class);
						Bundle bundle = new Bundle();
						if (("1").equals(msg.getCustom_content().getType())) {
							bundle.putString("noticeType", "1");
							NotifyMsgSQLiteHelper.getInstance().insert("class_notify", msg);
							NotifyMsgSQLiteHelper.setShow("作业通知", true);
						} else if (("0").equals(msg.getCustom_content().getType())) {
							bundle.putString("noticeType", "0");
							NotifyMsgSQLiteHelper.getInstance().insert("school_notify", msg);
							NotifyMsgSQLiteHelper.setShow("消息通知", true);
						}

						intent.putExtras(bundle);
						intent.setAction("android.intent.action.MAIN");
						// The action is set to MAIN before the intent is handed to the
						// notification helper. The "roster.notice" broadcast then tells listeners
						// that a new notice arrived.
						MyPushMessageReceiver.addNotificactionMsg(this, intent, msg);
						Intent notice_intent = new Intent("roster.notice");
						this.sendBroadcast(notice_intent);
					}
				}

			}
		}
	}

	@Override
	public void reConnectioning() {
		
	}

	@Override
	public void reconnectionSuccessful() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Runs on the UI thread because the dialog belongs to it. When reconnection
				// finishes first, this closes the restore-time login dialog.
				if (spdialog != null && spdialog.isShowing()) {
					spdialog.dismiss();
				}
			}

		});
	}
}
