/*
 * Base screen for expandable-list activities that registers itself with the application, keeps
 * login settings in the "eim_login_set" preferences and implements IActivitySupport for the
 * messaging layer. When the activity is recreated from saved state and XmppConnectionManager has
 * no connection, onCreate passes a login action to XmppManageAys and shows a non-cancelable
 * "initializing" dialog. Either the login callback, reconnectionSuccessful or onDestroy dismisses
 * that dialog, so spdialog is the state these paths share. Push-message intents that arrive
 * through onNewIntent are routed by their custom content type: they either open homework details
 * or are stored and raised as notifications. Service control, re-login and exit all go through the
 * same four service classes and ImUtil.logout.
 */
package com.eldero.stzx.ui.mianactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.eldero.push.MyPushMessageReceiver;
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
import com.eldero.stzx.utils.sqlite.Message;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.xmpp.action.LoginUtilXmppAction;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.method.XmppManageAys;
import com.eldero.stzx.utils.xmpp.service.IMChatService;
import com.eldero.stzx.utils.xmpp.service.IMContactService;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;
import com.loopj.android.image.widget.ImageLoaderWithCache;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 
 * ExpandableListActivity基类
 * 
 * 
 */
public class BaseExpandableListActivity extends ExpandableListActivity
        implements IActivitySupport
{
    /**
     * Opened in onCreate and set to null in onDestroy, so saveLoginConfig and getLoginConfig may
     * only be called between those two callbacks.
     */
    protected SharedPreferences preferences;

    /**
     * Created only on the recreate-without-connection path in onCreate, then reused; it stays null
     * on a normal first launch.
     */
    private ShowProgressDialog spdialog;

    /**
     * Holds the login action started in onCreate so its callback can close the dialog; cleared in
     * onDestroy.
     */
    protected LoginUtilXmppAction _loginAction;

    protected MyApp eimApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The activity marks itself as current before the framework's onCreate runs, and onResume
        // does this again so a screen the user returns to reclaims the slot.
        MyApp.current_Activity = this;
        preferences = getSharedPreferences("eim_login_set",
                this.MODE_PRIVATE);
        super.onCreate(savedInstanceState);

        eimApplication = (MyApp) getApplication();
        // Paired with removeActivity in onDestroy, which keeps the application's activity list in
        // step with live screens.
        eimApplication.addActivity(this);

        // A non-null bundle means Android is rebuilding this activity from saved state, so shared
        // data saved by DataSaveUtil is put back before anything reads it.
        if (savedInstanceState != null)
        {
            DataSaveUtil.onRestoreInstanceState(savedInstanceState);

            XMPPConnection connection = XmppConnectionManager.getInstance()
                    .getConnection();
            // With no connection object the user session has to be re-established, so a login is
            // started here instead of waiting for the user.
            if (connection == null)
            {
                _loginAction = new LoginUtilXmppAction(BaseExpandableListActivity.this);
                _loginAction.setCallback(new XmppActionFinish()
                {
                    @Override
                    public void callback(XmppCallBack xmppCallBack)
                    {
                        // The callback ignores xmppCallBack and closes the dialog whatever the
                        // login result.
                        if (spdialog != null && spdialog.isShowing())
                            spdialog.dismiss();
                    }
                });
                XmppManageAys.getInstance().startXmppReq(_loginAction);
                // setCancelable(false) is applied only when the dialog is first built; a reused
                // dialog keeps its earlier settings and only its text is reset.
                if (spdialog == null)
                {
                    spdialog = new ShowProgressDialog(this, "正在初始化...");
                    //点其他地方不能消失
                    spdialog.setCancelable(false);
                }else
                	spdialog.setMessage("正在初始化...");
                spdialog.show();
            }
            System.out.println(getClass().getSimpleName() + "执行：onCreate"
                    + LoginSuccessInfo.getInstance());
        }
        // Runs on every create, including a first launch with no saved state.
        ImageLoaderWithCache.clearImage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves shared data into the same bundle after the framework's own state, so that onCreate
        // and onRestoreInstanceState can read it back.
        DataSaveUtil.onSaveInstanceState(outState);
        System.out.println(getClass().getSimpleName() + "执行：onSaveInstanceState"
                + LoginSuccessInfo.getInstance());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // This restore repeats the one in onCreate; the framework calls this method after onStart,
        // and only when a saved bundle exists.
        DataSaveUtil.onRestoreInstanceState(savedInstanceState); // 获得存储数据
        System.out.println(getClass().getSimpleName() + "执行：onRestoreInstanceState");
    }

    @Override
    protected void onResume()
    {
        MyApp.current_Activity = this;
        super.onResume();

    }

    @Override
    protected void onStop()
    {

        super.onStop();

    }

    /**
     * 返回键监听
     * 
     * @param v
     */
    public void back(View v)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before the reference is dropped.
        if (spdialog != null && spdialog.isShowing())
            spdialog.dismiss();

        preferences = null;
        spdialog = null;
        // removeActivity must run before eimApplication is nulled on the next line, or the call
        // would have no target.
        eimApplication.removeActivity(this);
        eimApplication = null;
        
        _loginAction = null;
        
        AudioPlayer.closeAllAudioPlayer();
    }

    @Override
    public ProgressDialog getProgressDialog()
    {
        return null;
    }

    @Override
    public void showToast(String text, int longint)
    {

    }

    @Override
    public void showToast(String text)
    {

    }

    @Override
    public boolean validateInternet()
    {

        return false;
    }

    @Override
    public boolean hasInternetConnected()
    {

        return false;
    }

    @Override
    public boolean hasLocationGPS()
    {

        return false;
    }

    @Override
    public boolean hasLocationNetWork()
    {

        return false;
    }

    @Override
    public void checkMemoryCard()
    {

    }

    @Override
    public Context getContext()
    {

        // Returns the activity itself, which is what callers such as LoginUtilXmppAction receive
        // as their context.
        return this;
    }

    @Override
    public SharedPreferences getLoginUserSharedPre()
    {

        return null;
    }

    @Override
    public MyApp getMobileApplication()
    {

        // Returns null once onDestroy has run, because the field is cleared there.
        return eimApplication;
    }

    @Override
    public void saveLoginConfig(LoginConfig loginConfig)
    {
        // Seven keys are written, each through its own editor and synchronous commit, and
        // getLoginConfig reads the same key names back.
        preferences.edit().putString("username", loginConfig.getUsername())
                .commit();
        preferences.edit().putString("password", loginConfig.getPassword())
                .commit();
        preferences.edit()
                .putBoolean("isAutoLogin", loginConfig.isAutoLogin())
                .commit();
        preferences.edit()
                .putBoolean("isNovisible", loginConfig.isNovisible()).commit();
        preferences.edit().putBoolean("isRemember", loginConfig.isRemember())
                .commit();
        preferences.edit().putBoolean("is_online", loginConfig.isOnline())
                .commit();
        preferences.edit()
                .putBoolean("isFirstStart", loginConfig.isFirstStart())
                .commit();

    }

    @Override
    public LoginConfig getLoginConfig()
    {
        LoginConfig loginConfig = new LoginConfig();
        // Defaults when a key is missing: username and password are null, isAutoLogin, isNovisible
        // and isRemember come from boolean resources, isFirstStart is true and is_online is false.
        loginConfig.setUsername(preferences.getString("username", null));
        loginConfig.setPassword(preferences.getString("password", null));
        loginConfig.setAutoLogin(preferences.getBoolean("isAutoLogin",
                getResources().getBoolean(R.bool.is_autologin)));
        loginConfig.setNovisible(preferences.getBoolean("isNovisible",
                getResources().getBoolean(R.bool.is_novisible)));
        loginConfig.setRemember(preferences.getBoolean("isRemember",
                getResources().getBoolean(R.bool.is_remember)));
        loginConfig.setFirstStart(preferences.getBoolean("isFirstStart", true));
        loginConfig.setOnline(preferences.getBoolean("is_online", false));

        return loginConfig;
    }

    @Override
    public boolean getUserOnlineState()
    {

        return false;
    }

    @Override
    public void setUserOnlineState(boolean state)
    {

    }

    @Override
    public void startService()
    {
        // Starts the contact, chat, reconnect and heartbeat services in that order; stopService
        // stops the same four classes.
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
    public void stopService()
    {
        Intent server = new Intent(this, IMContactService.class);
        this.stopService(server);
        Intent chatServer= new Intent(this, IMChatService.class);
        this.stopService(chatServer);
        Intent reConnectService = new Intent(this, ReConnectService.class);
        this.stopService(reConnectService);
        
        Intent reHeartService = new Intent(this, HeartService.class);
        this.stopService(reHeartService);
    }

    @Override
    public void reLogin()
    {

        // Posting to the UI thread lets connection code call reLogin from a background thread.
        // Auto-login is stored as false before logout, then LoginActivity is opened; this activity
        // is not finished.
        this.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
            	MyApp.getInstance().saveBoolean("LoginAuto",false);
            	ImUtil.logout(BaseExpandableListActivity.this);
            	Intent intent = new Intent(BaseExpandableListActivity.this, LoginActivity.class);
				startActivity(intent);
            }
        });
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    /**
     * 退出
     */
    @Override
    public void isExit() {

        // Only the neutral button logs out; the negative button just cancels the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确定退出吗?")
                .setNeutralButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            	ImUtil.logout(BaseExpandableListActivity.this);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).show();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // 从后台唤醒
        setIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // first launched the activity.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
        // Push intents that arrive while there is no connected XMPP session are dropped without
        // being stored or shown.
        if (connection == null || !connection.isConnected()) {
            return;
        }
        String action = intent.getAction();
        if ("com.baiud.pushdemo.action.MESSAGE".equals(action)) {
            String customContentString = intent
                    .getStringExtra("customContentString");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("customContentString=" + customContentString);
            Message msg = (Message) intent.getSerializableExtra("message");
            if (msg != null) {
                // Type "2" reuses the incoming intent, redirected to HomeworkDetails, so its
                // original extras travel along. userStatus "1" adds isTeacherOrNot=false and
                // stuStatus="0", "2" adds isTeacherOrNot=true, and any other status adds an empty
                // bundle.
                if("2".equals(msg.getCustom_content().getType())){
                    intent.setClass(this, HomeworkDetails.class);
                    Bundle bundle = new Bundle();
                    if(LoginSuccessInfo.getInstance().userStatus.equals("1")){
                        bundle.putBoolean("isTeacherOrNot", false);
                        bundle.putString("stuStatus", "0");
                    } else if(LoginSuccessInfo.getInstance().userStatus.equals("2")){
                        bundle.putBoolean("isTeacherOrNot", true);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Type "1" is saved to the class_notify table and "0" to school_notify, each
                    // marking its menu entry as showing. Any other type is not stored but still
                    // gets the notification and the broadcast below.
                    if ("1".equals(msg.getCustom_content().getType()))
                    {
                        NotifyMsgSQLiteHelper.getInstance().insert("class_notify", msg);
                        NotifyMsgSQLiteHelper.setShow("作业通知", true);
                    } else if ("0".equals(msg.getCustom_content().getType()))
                    {
                        NotifyMsgSQLiteHelper.getInstance().insert("school_notify",
                                msg);
                        NotifyMsgSQLiteHelper.setShow("消息通知", true);
                    }
                    // The action is replaced with ACTION_MAIN before the intent is handed on, so
                    // the notification no longer carries the push action.
                    intent.setAction(Intent.ACTION_MAIN);
                    MyPushMessageReceiver.addNotificactionMsg(this, intent, msg);
                    //二级菜单提示
                    Intent notice_intent = new Intent("roster.notice");
                    // The "roster.notice" broadcast tells listeners to refresh the second-level
                    // menu hint.
                    sendBroadcast(notice_intent);
                }
            }
        }
    }

    @Override
    public void reConnectioning()
    {

    }

    @Override
    public void reconnectionSuccessful()
    {
        // Dismissing on the UI thread lets the reconnect logic report success from any thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (spdialog != null && spdialog.isShowing())
                    spdialog.dismiss();
            }
        });
    }

    @Override
    public void offlineLogin()
    {

    }

	@Override
	public void setNotiType(int flag, String ticker, String title, Class activity,
			String extra) {
		
	}

}
