/*
 * Hosts one fragment container, R.id.main_fragment, and routes navigation, the back key and
 * broadcasts to whatever fragment it holds. onCreate opens a per-user xUtils database, starts
 * Baidu push and loads MainFragment. When the launch intent sets isAutoLogin, it hands the saved
 * credentials to LoginHandle. The results come back through mhandler, which fills LoginSuccessInfo
 * and MyApp preferences, broadcasts the network state and clears or sets
 * ReConnectService.isLogining. A receiver registered at the end of onCreate and unregistered in
 * onDestroy passes roster broadcasts to the listener given to setReceiveListener and recounts
 * unread notices.
 */
package com.eldero.stzx.ui.mianactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.eldero.push.MyPushMessageReceiver;
import com.eldero.push.PushUtils;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ChildInfo;
import com.eldero.stzx.bean.response.FindChildRes;
import com.eldero.stzx.handle.FindChildHandle;
import com.eldero.stzx.bean.response.LoginRes;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.Notice;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.ui.fragment.MainFragment;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.fragment.study.StudyFragment;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.PreferencesUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.UserDataCommend;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

/**
 * 主activity，维护fragment
 */
public class MainActivity extends BaseActivity implements
        StudyFragment.OnChangeVisiableSearch, FrameActivity {
    public static final int SESSION = 0;// 通信(会话)
    public static final int COMMUICATION = 1;// 交流
    public static final int CENTER = 2;// 中心
    public static final int SETTING = 3;// 设置
    static final String TAG = "MainActivity";

    /**
     * A static value shared by every instance of this activity, starting at SESSION.
     */
    public static int current_status = SESSION;

    /**
     * Holds the user id for which push was last switched on, or null while it is off.
     * initPushService compares against it so that repeated calls change nothing.
     */
    public static String current_push = null;

    /**
     * Both are set only by mhandler case 5, from the FindChildHandle reply.
     */
    private FindChildRes findChildRes;
    private List<ChildInfo> childInfoList;

    private LoginHandle loginHandle;
    private LoginRes loginRes;
    private String mUserName;
    private String mPassWord;
    private List<Notice> noticeList;
    /**
     * Null until setReceiveListener is called; the receiver checks for null before forwarding.
     */
    private MainFragment.OnReceiveNoticeListener receiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database file name is built from this value, so "zxx" is used when no user name is
        // stored.
        String userNameDB = MyApp.getInstance().readString("UserName", "zxx");
        // The database is reopened when none is open yet or when the stored "dbname" differs from
        // the current user, so each account gets its own file. For example, user "a" opens
        // "a_xdb.db".
        if (MyApp.xDb == null
                || !TextUtils.equals(userNameDB,
                PreferencesUtils.getString(this, "dbname"))) {
            // The schema version is 4. onUpgrade drops the whole database whenever the versions
            // differ, so data in an older file is discarded rather than migrated.
            MyApp.xDb = DbUtils.create(this, FileUtil.SDPATH + "XDB"
                            + File.separator, userNameDB + "_xdb.db", 4,
                    new DbUtils.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbUtils dbUitls, int oldVersion,
                                              int newVersion) {
                            if (oldVersion != newVersion) {
                                try {
                                    dbUitls.dropDb();
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
            // Storing the name means a later onCreate for the same user, with MyApp.xDb still
            // open, skips this block.
            PreferencesUtils.putString(this, "dbname", userNameDB);
            // Runs only right after the database is opened, clearing chat and notice history for
            // the jid built from "1".
            initXiaoWeiItem();
        }

        PushManager.startWork(getApplicationContext(), 0,
                PushUtils.getMetaValue(this, "api_key"));

        // This first load is the only back-stack entry, so onKeyDown sees a count of 1 and sends
        // the app home rather than popping to an empty container.
        loadFragment(MainFragment.class);
        int status = getIntent().getIntExtra("enterType", -1);
        if (status != -1) {
            // commit() is asynchronous, so the replace is forced here; otherwise findFragmentById
            // could still return null and enterType would be dropped.
            getSupportFragmentManager().executePendingTransactions();
            Fragment f = getSupportFragmentManager().findFragmentById(
                    R.id.main_fragment);
            if (f != null && f instanceof SiTuBaseFragment) {
                SiTuBaseFragment siTuBaseFragment = (SiTuBaseFragment) f;
                siTuBaseFragment.setCurrentStatus(status);
            }
        }
        // 重新建立连接
        if (getIntent().getBooleanExtra("isAutoLogin", false)) {
            // Replies to this login arrive in mhandler under codes 4, -1, -10 and 5 or other
            // values.
            loginHandle = new LoginHandle(this, mhandler);
            loginHandle.isShowProgress = false;
            MessageManager.init(getContext());
            if (SiTuTools.checkNetStatus(getActivity())) {
                mUserName = MyApp.getInstance().readString("UserName", "");
                // The password is read with the encrypted accessor, which matches
                // saveStringEncrypt in remberLogin.
                mPassWord = MyApp.getInstance().readStringEncrypt("PassWord",
                        "");
                String token = MyApp.getInstance().readString("Token", "");
                loginHandle.isShowProgress = false;
                loginHandle.setLoginXmpp(true);
                loginHandle.initListParm(mUserName, mPassWord,
                        SiTuTools.getDeviceId(context),
                        SiTuTools.getVersionInfo(getActivity()), token);
                System.out.println("msgId = MainActivity");
            } else { // 没有网时
                // With no network, no login is attempted; only the key_isnet=false broadcast goes
                // out.
                Intent intent = new Intent("com.eldero.stzx.service.myreceiver");
                intent.putExtra("key_isnet", false);
                sendBroadcast(intent);

            }
        }

        // onReceive acts on roster.newmessage, roster.newmultimessage and roster.modifyroomname;
        // roster.notice matches none of its branches.
        IntentFilter filter = new IntentFilter();
        filter.addAction("roster.newmultimessage");
        filter.addAction("roster.newmessage");
        filter.addAction("roster.notice");
        filter.addAction("roster.modifyroomname");
        registerAppReceiver(receiver, filter);
    }

    /**
     * 初始化消息
     */
    private void initXiaoWeiItem() {
        try {
            MessageManager.getInstance().delChatHisWithSb(
                    StringUtil.getJidByName("1"));
            NoticeManager.getInstance().delNoticeHisWithSb(
                    StringUtil.getJidByName("1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an outgoing single-chat IMMessage marked online, with its date formatted from
     * timeStamp and an XMPP id of "1_" plus the timestamp, so 123 gives "1_123". Any fileType not
     * equal to Msg.Type.normal also gets load status.
     */
    public IMMessage initMessage(String content, long timeStamp,
                                 String fromSubJid, String toSubJid, int msgType, String fileType,
                                 String filePath, String msg_name) throws Exception {
        String date = DateUtlis.getMillon(timeStamp);
        IMMessage newMessage = new IMMessage(content, date, fromSubJid,
                toSubJid, 0, fileType, msg_name);
        newMessage.setIsOnline("1");
        newMessage.setMessageType("singlechat");
        newMessage.setMessageXmppId("1_" + timeStamp);
        newMessage.setFileName(filePath);
        if (!Msg.Type.normal.equals(fileType)) {
            newMessage.setFileMessageStatus(Msg.Status.load.toString());
        }
        return newMessage;
    }

    /**
     * 记住密码
     */
    private void remberLogin() {
        MyApp.getInstance().saveString("UserName", mUserName);
        MyApp.getInstance().saveStringEncrypt("PassWord", mPassWord);
        MyApp.getInstance().saveString("Token",
                LoginSuccessInfo.getInstance().token);
        MyApp.getInstance().saveString("IsLoginSuc", "2");
    }

    /**
     * Receives the LoginHandle and FindChildHandle replies on the main thread and dispatches on
     * msg.what.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4: // 下载成功
                    loginRes = (LoginRes) msg.obj;
                    // The flag is cleared before the result code is checked. The 11010 branch sets
                    // it back to true and returns.
                    ReConnectService.isLogining = false;
                    if (loginRes.getResCode().equals("10000")) {
                        LoginSuccessInfo.getInstance().token = loginRes
                                .getToken();
                        LoginSuccessInfo.getInstance().userId = loginRes
                                .getUserId();
                        MyApp.getInstance().saveString("userId",
                                loginRes.getUserId());
                        LoginSuccessInfo.getInstance().responceStatus = loginRes
                                .getUserStatus();
                        // This call comes after the token assignment above, so the freshly
                        // received token is what gets saved.
                        remberLogin();
                        UserDataCommend.USERID = loginRes.getUserId();
                        LoginSuccessInfo.getInstance().isChangeRole = false;
                        MyApp.getInstance().saveString("userStatus",
                                loginRes.getUserStatus());
                        LoginSuccessInfo.getInstance().userStatus = loginRes
                                .getUserStatus();
                        // 家长: the children are looked up again (case 5 sets the current child)
                        if ("4".equals(loginRes.getUserStatus())) {
                            new FindChildHandle(MainActivity.this, mhandler).findChildReq(loginRes.getToken(), loginRes.getUserId());
                        }
                        // key_isnet=true tells the listener of this action that login succeeded.
                        // Any other result code broadcasts false.
                        Intent intent = new Intent("com.eldero.stzx.service.myreceiver");
                        intent.putExtra("key_isnet", true);
                        sendBroadcast(intent);

                    } else if (loginRes.getResCode().equals("11010")) {
                        // Result code 11010 stops push, turns off auto-login, logs out of IM,
                        // opens LoginActivity, finishes this activity and shows
                        // R.string.password_modified. The return skips the break below.
                        PushManager.stopWork(MainActivity.this);
                        MyApp.getInstance().saveString("IsLoginSuc", "1");
                        MyApp.getInstance().saveBoolean("LoginAuto", false);
                        ImUtil.logout(MainActivity.this);
                        Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                        finish();
                        ToastUtil.showMyToast(R.string.password_modified,
                                MainActivity.this.context);
                        ReConnectService.isLogining = true;
                        return;
                    } else {
                        Intent intent = new Intent("com.eldero.stzx.service.myreceiver");
                        intent.putExtra("key_isnet", false);
                        sendBroadcast(intent);
                    }
                    break;
                case -1: // 下载失败
                    // Login failure is reported as network down, and the login flag is cleared.
                    Intent intent = new Intent("com.eldero.stzx.service.myreceiver");
                    intent.putExtra("key_isnet", false);
                    sendBroadcast(intent);
                    ReConnectService.isLogining = false;
                    break;
                // Clears only the login flag and sends no broadcast.
                case -10:
                    ReConnectService.isLogining = false;
                    break;
                // The first child in the list becomes the current child. An empty list still
                // replaces childInfoList but leaves childId and childName unchanged.
                case 5:
                    MainActivity.this.findChildRes = ((FindChildRes) msg.obj);
                    childInfoList = MainActivity.this.findChildRes.getChildList();
                    LoginSuccessInfo.getInstance().childInfoList = childInfoList;
                    if (childInfoList.size() > 0) {
                        LoginSuccessInfo.getInstance().childId = childInfoList.get(0).getChildId();
                        LoginSuccessInfo.getInstance().childName = childInfoList.get(0).getChildName();
                    }
                    break;
                case 10003: // 别的设备登陆
                    // The logout runs only when the user confirms the dialog. Unlike code 11010,
                    // this activity is not finished.
                    final AlertButtonDialog dialog = new AlertButtonDialog(MainActivity.this, "注意", "您的账号在另一台设备上登录", true);
                    //监听登出
                    dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
                        @Override
                        public void onClick() {
                            PushManager.stopWork(MainActivity.this);
                            MyApp.getInstance().saveString("IsLoginSuc", "1");
                            MyApp.getInstance().saveBoolean("LoginAuto", false);
                            ImUtil.logout(MainActivity.this);
                            ReConnectService.isLogining = true;
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setBackPressed(true);
                    dialog.show();
                    break;
                // Any unlisted code also clears the login flag.
                default:
                    ReConnectService.isLogining = false;
                    break;
            }
        }
    };

    /**
     * 记录推送开关状态
     */
    public static void initPushService(Context context, boolean isPush) {
        if ((isPush && SiTuTools.getUserId().equals(current_push))
                || (!isPush && current_push == null))
            return;

        String message = isPush ? "打开推送，用户名为：" + SiTuTools.getUserId()
                : "关闭推送，用户名为：" + SiTuTools.getUserId();
        Log.i("MyPushMessageReceiver", message);

        if (isPush) {
            current_push = SiTuTools.getUserId();
            MyPushMessageReceiver.isAddTag = true;
        } else {
            MyPushMessageReceiver.isAddTag = false;
            current_push = null;
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread counts are recomputed every time the activity returns to the foreground.
        setNoticeNum();
    }

    /**
     * 设置notice提示数量
     */
    public synchronized void setNoticeNum() {
        try {
            // 获取xmpp中的通知
            noticeList = NoticeManager.getInstance().getUnReadNoticeList();
            int notifyMsgCount = NotifyMsgSQLiteHelper.getInstance().getNotifyMsgCount("school_notify");
            int notifyNumber = NotifyMsgSQLiteHelper.getInstance().getNotifyMsgCount("class_notify")
                    + notifyMsgCount + (noticeList == null ? 0 : noticeList.size());
            System.out.println("未读消息总数：" + noticeList + "未读学校通知总数：" +
                    NotifyMsgSQLiteHelper.getInstance().getNotifyMsgCount("school_notify") +
                    "未读班级通知总数：" + NotifyMsgSQLiteHelper.getInstance().getNotifyMsgCount("class_notify"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        isExit();
    }

    public void onClick(View v) {
    }


    /**
     * For the back key, the current SiTuBaseFragment first gets to consume the event through
     * dispathBackPressed. Otherwise, with more than one back-stack entry, one entry is popped at
     * once. With MainFragment alone, a HOME intent sends the app to the background without
     * finishing it. Returning true means the back key never reaches the default handling. Other
     * keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // With MainFragment plus one loaded fragment the count is 2, so back pops to
                // MainFragment; with the count at 1 the home branch runs.
                int fragmentCount = getSupportFragmentManager()
                        .getBackStackEntryCount();

                Fragment f = getSupportFragmentManager().findFragmentById(
                        R.id.main_fragment);
                boolean fragmentBackPressed = false;

                // 查看有没有内部事件
                if (f != null && f instanceof SiTuBaseFragment) {
                    SiTuBaseFragment baseFragment = (SiTuBaseFragment) f;
                    fragmentBackPressed = baseFragment.dispathBackPressed();
                }

                if (!fragmentBackPressed) {
                    if (fragmentCount > 1) {
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        // 退出
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
            }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void changeSearch(int visibility) {
        Fragment f = getSupportFragmentManager().findFragmentById(
                R.id.main_fragment);
        if (f != null && f instanceof SiTuBaseFragment) {
            SiTuBaseFragment siTuBaseFragment = (SiTuBaseFragment) f;
            siTuBaseFragment.changeSearch(visibility);
        }
    }

    /**
     * 切换fragment
     */
    public boolean loadFragment(Class<?> clz) {
        return loadFragment(clz, null);
    }

    @Override
    public boolean loadFragment(Class<?> clz, Bundle args) {
        if (clz != null) {
            hidKeyBoard();
            try {
                Fragment fragment = Fragment.instantiate(this, clz.getName());
                fragment.setArguments(args);
                // 切换fragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.main_fragment, fragment)
                        .addToBackStack(null)
                        .commit();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
        return false;
    }

    @Override
    public void backFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void backFragment(int count) {
        if (count <= 1) {
            backFragment();
        } else {
            FragmentManager manager = getSupportFragmentManager();
            int maxIndex = manager.getBackStackEntryCount();

            int currentIndex = maxIndex - count;

            if (currentIndex > -1) {
                manager.popBackStack(manager.getBackStackEntryAt(currentIndex)
                        .getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        }
    }

    /**
     * Sets the window's soft-input mode to always hidden, which stays in effect for later focus
     * changes in this window.
     */
    private void hidKeyBoard() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if ("roster.newmessage".equals(action)
                        || "roster.newmultimessage"
                        .equals(action)) {
                    if (receiveListener != null) {
                        receiveListener.receiveNotice(action, intent);
                    }
                    setNoticeNum();
                } else if ("roster.modifyroomname".equals(action)) {
                    String fromUser = intent.getStringExtra("fromUser");
                    if (StringUtil.notEmpty(fromUser) && !fromUser.equals(LoginSuccessInfo.getInstance().xmpp_username)) {
                        if (receiveListener != null) {
                            receiveListener.receiveNotice(action, intent);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setReceiveListener(
            MainFragment.OnReceiveNoticeListener onReceive) {
        receiveListener = onReceive;
    }


}
