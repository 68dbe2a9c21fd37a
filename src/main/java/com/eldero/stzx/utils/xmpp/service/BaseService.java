/*
 * Acts as the base Android service for the XMPP layer, implementing the activity-support interface
 * so service code can share login-config storage and notifications. onCreate opens the
 * "eim_login_set" preferences and puts a Handler into the static field handler. Any message posted
 * to it starts the contact, chat, reconnect and heart services, fetches the room list if none is
 * cached, and repeats the login with stored credentials. The no-argument login-config read also
 * copies the user name and password into LoginSuccessInfo. onDestroy drops pending messages and
 * clears the static handler only if it still belongs to this instance.
 */
package com.eldero.stzx.utils.xmpp.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.service.HeartService;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

public class BaseService extends Service implements IActivitySupport {

	protected SharedPreferences preferences;
	protected NotificationManager notificationManager;
	private boolean isPush = false;
	/**
	 * Static, so it is shared by every instance and subclass, and code outside the instance can
	 * post to it to trigger the restart-and-relogin sequence.
	 */
	protected static Handler handler;
	/**
	 * Kept separately so onDestroy can tell whether the static handler still points to this
	 * instance's handler.
	 */
	private Handler ownHandler;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/** 取得sharedPreferences */
		preferences = getSharedPreferences("eim_login_set", MODE_PRIVATE);
		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A later instance's onCreate overwrites the static reference, so the most recently
		// created service handles posted messages.
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message content is ignored, and every message runs the same full sequence.
				// Starting services that are already running only delivers another start request
				// to them.
				BaseService.this.startService();
				// A null mFlockRes serves as the "room list not loaded yet" marker, so the list is
				// fetched at most until a result is stored.
				if(GetRoomListHandle.mFlockRes == null){
					GetRoomListHandle grLh = new GetRoomListHandle(BaseService.this,null);
					grLh.loadData(416, "getFlockList",StringUtil.getJidByName(getLoginConfig().getUsername()));
				}
				String userName = MyApp.getInstance().readString("UserName", "");
				// The password is read through the encrypted reader, unlike the user name and
				// token.
				String passWord = MyApp.getInstance().readStringEncrypt("PassWord", "");
				String token = MyApp.getInstance().readString("Token", "");
				LoginHandle loginHandle = new LoginHandle(BaseService.this,null);
				loginHandle.setLoginXmpp(false);
				loginHandle.initListParm(userName, passWord, SiTuTools.getDeviceId(BaseService.this.getContext()), MyApp.getInstance().readString("versionCode", ""), token);
			}
		};
	}

	@Override
	public void onDestroy() {
		if (ownHandler != null) {
			// Removes every pending message and callback so the sequence cannot run after the
			// service is gone.
			ownHandler.removeCallbacksAndMessages(null);
			// If another instance has already replaced the static handler, that handler is left in
			// place.
			if (handler == ownHandler) {
				handler = null;
			}
			ownHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Reads from the given preferences instead of the field and, unlike the no-argument version,
	 * writes no global state.
	 */
	public LoginConfig getLoginConfig(SharedPreferences preferences) {
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.setUsername(preferences.getString("username",null));
		loginConfig.setPassword(preferences.getString("password", null));
		// When a key is missing, the flag falls back to the app's boolean resource, while
		// isFirstStart falls back to true.
		loginConfig.setAutoLogin(preferences.getBoolean("isAutoLogin",getResources().getBoolean(R.bool.is_autologin)));
		loginConfig.setNovisible(preferences.getBoolean("isNovisible",getResources().getBoolean(R.bool.is_novisible)));
		loginConfig.setRemember(preferences.getBoolean("isRemember",getResources().getBoolean(R.bool.is_remember)));
		loginConfig.setFirstStart(preferences.getBoolean("isFirstStart",true));
		return loginConfig;
	}

	@Override
	public Activity getActivity() {
		return null;
	}

	@Override
	public MyApp getMobileApplication() {
		return (MyApp) getApplication();
	}

	@Override
	public void stopService() {
		// This no-argument overload stops the same four services that startService starts.
		Intent server = new Intent(this, IMContactService.class);
		stopService(server);
		Intent chatServer = new Intent(this, IMChatService.class);
		stopService(chatServer);
		Intent reConnectService = new Intent(this, ReConnectService.class);
		stopService(reConnectService);
		Intent reHeartService = new Intent(this, HeartService.class);
		stopService(reHeartService);
	}

	@Override
	public void startService() {
		Intent server = new Intent(this, IMContactService.class);
		startService(server);
		Intent chatServer = new Intent(this, IMChatService.class);
		startService(chatServer);
		Intent reConnectService = new Intent(this, ReConnectService.class);
		startService(reConnectService);
		Intent reHeartService = new Intent(this, HeartService.class);
		startService(reHeartService);
	}

	@Override
	public boolean validateInternet() {
		return false;
	}

	@Override
	public boolean hasInternetConnected() {
		return false;
	}

	@Override
	public void isExit() {

	}

	@Override
	public boolean hasLocationGPS() {
		return false;
	}

	@Override
	public boolean hasLocationNetWork() {
		return false;
	}

	@Override
	public void checkMemoryCard() {

	}

	@Override
	public void showToast(String text, int duration) {

	}

	@Override
	public void showToast(String text) {

	}

	@Override
	public ProgressDialog getProgressDialog() {
		return null;
	}

	@Override
	public Context getContext() {
		// The service itself serves as the Context, which the handler uses to obtain the device
		// id.
		return this;
	}

	@Override
	public SharedPreferences getLoginUserSharedPre() {
		return null;
	}

	@Override
	public void saveLoginConfig(final LoginConfig loginConfig) {
		// Each value gets its own edit and synchronous commit, so seven separate writes occur, and
		// a failure partway leaves a partial config. "is_online" is written here but read by
		// neither getter.
		preferences.edit().putString("username", loginConfig.getUsername()).commit();
		preferences.edit().putString("password", loginConfig.getPassword()).commit();
		preferences.edit().putBoolean("isAutoLogin", loginConfig.isAutoLogin()).commit();
		preferences.edit().putBoolean("isNovisible", loginConfig.isNovisible()).commit();
		preferences.edit().putBoolean("isRemember", loginConfig.isRemember()).commit();
		preferences.edit().putBoolean("is_online", loginConfig.isOnline()).commit();
		preferences.edit().putBoolean("isFirstStart",loginConfig.isFirstStart()).commit();
	}

	@Override
	public LoginConfig getLoginConfig() {
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.setUsername(preferences.getString("username",null));
		loginConfig.setPassword(preferences.getString("password", null));
		loginConfig.setAutoLogin(preferences.getBoolean("isAutoLogin", getResources().getBoolean(R.bool.is_autologin)));
		loginConfig.setNovisible(preferences.getBoolean("isNovisible", getResources().getBoolean(R.bool.is_novisible)));
		loginConfig.setRemember(preferences.getBoolean("isRemember", getResources().getBoolean(R.bool.is_remember)));
		loginConfig.setFirstStart(preferences.getBoolean("isFirstStart", true));
		if (isPush) {
			MainActivity.current_push = loginConfig.getUsername();
		}
		// Reading the config also refreshes the shared login singleton, so calling this method
		// updates the global user id and password.
		LoginSuccessInfo.getInstance().xmpp_username = loginConfig.getUsername();
		LoginSuccessInfo.getInstance().userId = loginConfig.getUsername();
		LoginSuccessInfo.getInstance().xmpp_pwd = loginConfig.getPassword();
		return loginConfig;
	}

	@Override
	public boolean getUserOnlineState() {
		return false;
	}

	@Override
	public void setUserOnlineState(boolean isOnline) {
	}

	@Override
	public void setNotiType(int iconId, String contentTitle, String contentText, @SuppressWarnings("rawtypes") Class activity, String from) {
		// The fixed id 0 means each new notification replaces the previous one instead of
		// stacking.
		int HELLO_ID = 0;
		Intent notifyIntent = new Intent(this, activity);
		notifyIntent.putExtra("to", from);
		// With request code 0, FLAG_UPDATE_CURRENT overwrites the "to" extra on the existing
		// PendingIntent, so a tap opens the latest sender.
		PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification myNoti = new Notification();
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		myNoti.icon = iconId;
		myNoti.tickerText = contentTitle;
		// While audio is playing, the notification only vibrates so its sound does not overlap
		// playback.
		if (AudioPlayer.getInstance().isPlaying()) {
			myNoti.defaults = Notification.DEFAULT_VIBRATE;
		} else {
			myNoti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		myNoti.setLatestEventInfo(this, contentTitle, contentText, appIntent);
		// The cancel runs unconditionally, so when current_push is null the old notification is
		// cleared and no new one is posted.
		notificationManager.cancel(HELLO_ID);
		if (MainActivity.current_push != null) {
			notificationManager.notify(HELLO_ID, myNoti);
		}
	}

	/**
	 * The reconnection callbacks are empty here, and subclasses can override them.
	 */
	@Override
	public void reLogin() {
		
	}

	@Override
	public void reConnectioning() {
		
	}

	@Override
	public void reconnectionSuccessful() {
		
	}

	@Override
	public void offlineLogin() {
		
	}

}
