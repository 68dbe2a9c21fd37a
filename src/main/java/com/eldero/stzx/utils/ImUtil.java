/*
 * Runs the XMPP session lifecycle: login, two re-login variants and logout, all working on the
 * shared connection held by XmppConnectionManager. Login clears any old connection and chat
 * managers, initializes Smack and the message managers, connects, registers ConnectListenr for
 * connection and ping-failure events, logs in with the caller's LoginConfig, then handles offline
 * messages on a worker thread and starts the background service. Logout stops the service, clears
 * the session fields, destroys the managers, disconnects and exits the app. isLogin and
 * logoutCount, guarded by loginLock, keep a late login worker from marking the user logged in
 * after a logout.
 */
package com.eldero.stzx.utils;

import android.app.Activity;
import android.app.Service;
import android.util.Log;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.utils.download.service.DownloaderManager;
import com.eldero.stzx.utils.xmpp.OffLineDownFile;
import com.eldero.stzx.utils.xmpp.UploadOfflineFile;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.eldero.stzx.utils.xmpp.manager.OfflineMsgManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;

import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.PingManager;

public class ImUtil {

	/**
	 * Starts true; logout sets it false and login sets it true. Neither re-login method changes
	 * it.
	 */
	public   static volatile boolean isLogin=true;

	private static final Object loginLock = new Object();
	/**
	 * Logout generation counter, raised once per logout. Login's worker thread records it and sets
	 * isLogin only if it has not changed. Example: login records 3, logout raises it to 4, the
	 * worker sees 4 != 3 and leaves isLogin false.
	 */
	private static volatile int logoutCount = 0;

    /**
     * Monitor used only by reLoginService.
     */
    public static Object reLoginLock=new Object();
	/**
	 * The flag is cleared first so that a pending login worker sees the new generation. The
	 * connection is read before the managers are torn down and is disconnected after them.
	 */
	public static void logout(IActivitySupport is){
		Log.i("ImUtil","loginout()");
		// The flag and the counter change together under loginLock, so they cannot interleave with
		// the worker's check-and-set in login.
		synchronized (loginLock) {
			isLogin=false;
			logoutCount++;
		}
		is.stopService(); // 关闭服务
		MainActivity.initPushService(is.getContext(), false);

		LoginSuccessInfo.getInstance().token = null;
		LoginSuccessInfo.getInstance().userId = null;
        LoginSuccessInfo.getInstance().token = null;
        LoginSuccessInfo.getInstance().userId = null;
        LoginSuccessInfo.getInstance().xmpp_username=null;
        MainActivity.current_status =0;
        DownloaderManager.getInstance().exit();  //文件管理
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
		//消息清空
		NoticeManager.onDistory();
		MessageManager.onDistory();
		ContacterManager.onDistory();
		MutiChatManager.onDistory();
		// The connection is null when no login has ever initialized it.
		if(conn != null){
			conn.disconnect();
		}
		//下载管理器
		UploadOfflineFile.destroyUpload();
		OffLineDownFile.destroyDwonload();
		XmppMessageManager.getInstance().destroyXmppMessage();
		GetRoomListHandle.mFlockRes=null;
		// The app exits only when the caller can supply an activity.
		if(is!=null&&is.getActivity()!=null){
            MyApp myApp=(MyApp)is.getActivity().getApplication();
            myApp.exit();
        }
		Log.i("ImUtil","loginout success");
	}
	
	/**
	 * Runs the same steps as reLogin, but it locks on reLoginLock rather than the class monitor, so it
	 * does not exclude a concurrent reLogin. It never starts the background service. It returns
	 * false when connect or login throws.
	 */
	public static boolean reLoginService(final IActivitySupport is){
		synchronized (reLoginLock){
        Log.i("ImUtil","reLogin()");
		boolean bl=false;
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();		
		// Disconnects only a fully authenticated connection, and keeps the object so that the else
		// branch below can reconnect it.
		if(conn!=null&&conn.isConnected()&&conn.isAuthenticated()){ // 如果连接着先断开自己
			conn.disconnect();
		}
		XmppMessageManager.getInstance().destroyXmppMessage(); // 1:1 管理类
		MutiChatManager.onDistory(); // 多人会话管理类	
		// No connection object yet, so this runs the full setup used by login, but without
		// starting the service.
		if(conn==null){
			MessageManager.init(is.getContext());
			NoticeManager.init(is.getContext());
			SmackAndroid.init(is.getContext());
			XmppConnectionManager.getInstance().init();
			conn = XmppConnectionManager.getInstance().getConnection();
			final LoginConfig l = is.getLoginConfig();
			try {
				conn.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
				return bl;
			}
			XmppConnectionManager.getInstance().getConnection().addConnectionListener(ConnectListenr.getInstance()); // 为连接添加事件
			PingManager pingManager = PingManager.getInstanceFor(XmppConnectionManager.getInstance().getConnection()); // 长连接
			pingManager.registerPingFailedListener(ConnectListenr.getInstance());
		
			try {
				conn.login(l.getUsername(), l.getPassword());					
				// Unlike login, this thread sends the available presence itself after handling
				// offline messages.
				new Thread(new Runnable() {  // 处理离线消息 	
					@Override
					public void run() {
						OfflineMsgManager.getInstance().dealOfflineMsg(XmppConnectionManager.getInstance().getConnection());
						Presence presence = new Presence(Presence.Type.available); // 发送上线状态
						presence.setNewClient(true);
						XmppConnectionManager.getInstance().getConnection().sendPacket(presence);		
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace(); // 登录失败
				return bl;
			}
						
		}else{
			SmackAndroid.init(is.getContext());
			try {
				conn.connect();
				if(conn.isConnected() && !conn.isAuthenticated()){
					LoginConfig l = is.getLoginConfig();
					conn.login(l.getUsername(), l.getPassword());
					OfflineMsgManager.getInstance().dealOfflineMsg(conn);
					Presence pre = new Presence(Presence.Type.available);
					pre.setNewClient(true);
					conn.sendPacket(pre);
				}else if(conn.isConnected()){
					OfflineMsgManager.getInstance().dealOfflineMsg(conn);
					Presence pre = new Presence(Presence.Type.available);
					pre.setNewClient(true);
					conn.sendPacket(pre);
				}
			} catch (Exception e) {
				e.printStackTrace(); // 登录失败
				return bl;
			}
		}
		// Reached only on the success paths, after the connection is back.
		GetRoomListHandle.enterLoadedRooms(); // 重新进入群聊房间
		return true;
	}
	}

	/**
	 * Always drops any existing connection and builds a new one. It returns false only when
	 * connect or login throws XMPPException. isLogin is set true here on success and again by the
	 * worker thread after the offline messages are handled, unless logout has run since.
	 */
	public static boolean login(final IActivitySupport is) {
		boolean bl = true;
		Log.e("zxx", "login IM");
		XMPPConnection conn = XmppConnectionManager.getInstance()
				.getConnection();
		// Any existing connection is dropped, whatever its state.
		if (conn != null) { // 如果连接着先断开自己
			conn.disconnect();
		}
		XmppMessageManager.getInstance().destroyXmppMessage(); // 1:1 管理类
		MutiChatManager.onDistory(); // 多人会话管理类

		// The Smack and manager setup runs before XmppConnectionManager.init, and the connection
		// is read again afterwards.
		SmackAndroid.init(is.getContext());
		MessageManager.init(is.getContext());
		NoticeManager.init(is.getContext());

		Log.i("ImUtil", "start");
		XmppConnectionManager.getInstance().init();
		final LoginConfig l = is.getLoginConfig();

		conn = XmppConnectionManager.getInstance().getConnection();

		Log.i("ImUtil", "connect");
		try {
			conn.connect();
		} catch (XMPPException e) {
			e.printStackTrace(); // 登录失败
			return false;
		}

		// The listeners are attached after connect succeeds and before login, so a failed login
		// still leaves them registered.
		XmppConnectionManager.getInstance().getConnection()
				.addConnectionListener(ConnectListenr.getInstance()); // 为连接添加事件
		PingManager pingManager = PingManager
				.getInstanceFor(XmppConnectionManager.getInstance()
						.getConnection()); // 长连接
		pingManager
				.registerPingFailedListener(ConnectListenr.getInstance());

		Log.i("ImUtil", "login");
		try {
			conn.login(l.getUsername(), l.getPassword());

			Log.i("ImUtil", "dealOfflineMsg");
			// Records the logout generation at this moment, for the worker's check below.
			final int gen = logoutCount;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						OfflineMsgManager.getInstance().dealOfflineMsg(
								XmppConnectionManager.getInstance()
										.getConnection());
						// 上线状态由 IMChatService 在添加消息监听后发送，服务器随之推送的离线消息才不会漏掉
						synchronized (loginLock) {
							if (gen == logoutCount) {
								isLogin = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
			// An Activity posts the service start to its UI thread and a Service starts it
			// directly. Any other IActivitySupport gets no service start.
			if (is instanceof Activity) {
				// 如果是Activity 运行在UI线程
				Activity at = (Activity) is;
				at.runOnUiThread(new Runnable() {
					// 开启后台服务
					@Override
					public void run() {
						try {
							is.startService();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (is instanceof Service) {
				is.startService();
			}
			isLogin = true;
			Log.i("ImUtil", "success");
		} catch (XMPPException e) {
			e.printStackTrace();
			bl = false;
			return bl;
		}
		return bl;
	}
	
	/**
	 * The lock is the class monitor, so reLogin calls run one at a time, but not against login or
	 * reLoginService. Steps match reLoginService, and both branches also post startService to the
	 * UI thread through getActivity().
	 */
	public static synchronized boolean reLogin(final IActivitySupport is){
		Log.i("ImUtil","reLogin()"+isLogin);
		boolean bl=false;
		XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();		
		if(conn!=null&&conn.isConnected()&&conn.isAuthenticated()){ // 如果连接着先断开自己
			conn.disconnect();
		}
		XmppMessageManager.getInstance().destroyXmppMessage(); // 1:1 管理类
		MutiChatManager.onDistory(); // 多人会话管理类	
		if(conn==null){
			MessageManager.init(is.getContext());
			NoticeManager.init(is.getContext());
			SmackAndroid.init(is.getContext());
			XmppConnectionManager.getInstance().init();
			conn = XmppConnectionManager.getInstance().getConnection();
			final LoginConfig l = is.getLoginConfig();
			try {
				conn.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
				return bl;
			}
			XmppConnectionManager.getInstance().getConnection().addConnectionListener(ConnectListenr.getInstance()); // 为连接添加事件
			PingManager pingManager = PingManager.getInstanceFor(XmppConnectionManager.getInstance().getConnection()); // 长连接
			pingManager.registerPingFailedListener(ConnectListenr.getInstance());
		
			try {
				conn.login(l.getUsername(), l.getPassword());
				if(is!=null)is.getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try{
						is.startService();//开启服务
						}catch(Exception e){
						e.printStackTrace();
						}
					}
				});
				
				new Thread(new Runnable() {  // 处理离线消息 	
					@Override
					public void run() {
						OfflineMsgManager.getInstance().dealOfflineMsg(XmppConnectionManager.getInstance().getConnection());
						Presence presence = new Presence(Presence.Type.available); // 发送上线状态
						presence.setNewClient(true);
						XmppConnectionManager.getInstance().getConnection().sendPacket(presence);		
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace(); // 登录失败
				return bl;
			}
						
		}else{
			SmackAndroid.init(is.getContext());
			try {
				conn.connect();
				if(conn.isConnected() && !conn.isAuthenticated()){
					LoginConfig l = is.getLoginConfig();
					conn.login(l.getUsername(), l.getPassword());
					OfflineMsgManager.getInstance().dealOfflineMsg(conn);
					Presence pre = new Presence(Presence.Type.available);
					pre.setNewClient(true);
					conn.sendPacket(pre);
				}else if(conn.isConnected()){
					OfflineMsgManager.getInstance().dealOfflineMsg(conn);
					Presence pre = new Presence(Presence.Type.available);
					pre.setNewClient(true);
					conn.sendPacket(pre);
				}
				// Posted after the offline messages and presence, and also when connect leaves the
				// connection disconnected.
				if(is!=null)is.getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try{
						is.startService();//开启服务
						}catch(Exception e){
						e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace(); // 登录失败
				return bl;
			}
		}
		GetRoomListHandle.enterLoadedRooms(); // 重新进入群聊房间
		return true;
	}
}
