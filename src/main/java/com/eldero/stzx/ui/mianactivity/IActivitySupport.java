/*
 * Contract that activity base classes fulfil for the messaging layer. It covers storing login
 * settings, starting and stopping the contact, chat, reconnect and heartbeat services, and
 * re-login and exit. It also covers reconnect callbacks and network, GPS and memory-card checks.
 * Through getActivity and getContext, callers such as LoginUtilXmppAction reach the hosting screen
 * without knowing its class.
 */
package com.eldero.stzx.ui.mianactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.LoginConfig;

public interface IActivitySupport
{
    ProgressDialog getProgressDialog();

    SharedPreferences getLoginUserSharedPre();

    /**
     * 保存登录设置
     * 
     * @param loginConfig
     */
    void saveLoginConfig(LoginConfig loginConfig);

    /**
     * 获取登录设置
     * 
     * @return
     */
    LoginConfig getLoginConfig();

    void showToast(String text, int longint);

    void showToast(String text);

    /**
     * 验证网络是否以连接
     * 
     * @return
     */
    boolean validateInternet();

    /**
     * 网络状态
     * 
     */
    boolean hasInternetConnected();

    /**
     * 退出
     */
    void isExit();

    /**
     * 手机GPS 是否开启服务
     * 
     * @return
     */
    boolean hasLocationGPS();

    /**
     * 网络 是否开启服务
     * 
     * @return
     */
    boolean hasLocationNetWork();

    /**
     * 检测内存卡是否可用
     */
    void checkMemoryCard();

    /**
     * BaseExpandableListActivity returns itself here and from getActivity.
     */
    Context getContext();

    /**
     * 获取Application
     * 
     * @return
     */
    MyApp getMobileApplication();

    boolean getUserOnlineState();

    void setUserOnlineState(boolean state);
    
    /**
     * 
     * 启动通讯服务：包括联系人服务，消息服务、以Re连接服务
     * 
     */
    public void startService();
    
    /**
     * 
     * 停止通讯服务：包括联系人服务，消息服务、以Re连接服务
     * 
     */
    public void stopService();
    /**
     * 重新登录
     */
    public void reLogin();
    
    /**
     * 重连接中
     */
	public void reConnectioning();

	public void offlineLogin();
	
	/**
	 * BaseExpandableListActivity implements this by closing its initialization dialog on the UI
	 * thread, so callers need not be on that thread.
	 */
	public void reconnectionSuccessful();
	
	
    /**
     * get current Activity
     * 
     */
    Activity getActivity();
    
    void setNotiType(int flag,String ticker,String title,Class activity,String extra);


}
