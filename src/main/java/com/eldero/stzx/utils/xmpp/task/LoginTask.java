/*
 * Runs one XMPP login off the UI thread and reports the outcome on it. The constructor takes the
 * holder and its context from MyApp.current_Activity, and onPreExecute builds the group-list
 * handle that a successful login uses. doInBackground calls login, then onPostExecute dismisses
 * the progress dialog, shows a toast for the result code and calls the matching LoginHandle
 * callback. Unlike LoginRunner, there is no retry.
 */
package com.eldero.stzx.utils.xmpp.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.ui.view.Progress;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.StringUtil;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 联网操作异步线程
 */
public class LoginTask extends AsyncTask<String, Integer, Integer> {
    private IActivitySupport activitySupport;
    private LoginConfig loginConfig;
    private ProgressDialog pd;
    private LoginHandle loginHandle;
    private GetRoomListHandle grLh;
    private Context context;

    public LoginTask(LoginConfig cfg, Progress pd, LoginHandle lh) {
        // MyApp.current_Activity must be set before construction, and its context is captured here
        // for the toasts.
        this.activitySupport = MyApp.current_Activity;
        this.loginConfig = cfg;
        this.pd = pd;
        this.loginHandle = lh;
        this.context = activitySupport.getContext();

    }

    protected void onPreExecute() {
        // Built on the UI thread before doInBackground runs, so login can use it.
        grLh = new GetRoomListHandle(activitySupport.getContext(), null);
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer result = 0;
        result = login();
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Dismissal errors, such as a dialog whose window is gone, are printed and do not stop the
        // result handling.
        try {
            if (pd != null)
                pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After onDestory the handle is null, so no toast or callback is shown.
        if (loginHandle == null) {
            super.onPostExecute(result);
            return;
        }
        // login assigns 0, 3, 4 or 5 on every path, so each result reaches one of these cases, and
        // 3 covers XMPP 401 and 403.
        switch (result) {
            case 0:
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                loginHandle.successCallback();
                break;
            case 3:
                loginHandle.errorCallback();
                Toast.makeText(context, context.getResources().getString(R.string.message_invalid_username_password), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                loginHandle.errorCallback();
                Toast.makeText(context, context.getResources().getString(R.string.message_server_unavailable), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                System.out.println("-------------- LoginTask Constant.LOGIN_ERROR -------------------");
                loginHandle.errorCallback();
                Toast.makeText(context, context.getResources().getString(R.string.unrecoverable_error), Toast.LENGTH_SHORT).show();
                break;
        }

        super.onPostExecute(result);

    }

    /**
     * Same mapping as LoginRunner.login, but with no null-config check and with the stack trace
     * printed for every failure. An exception from the group-list request after a successful login
     * also lands in the catch and turns 0 into 4 or 5.
     */
    private Integer login() {
        int result = -1;
        String username = loginConfig.getUsername();
        String password = loginConfig.getPassword();
        try {
            loginConfig.setUsername(username);
            loginConfig.setPassword(password);

            loginConfig.setOnline(true);
            activitySupport.saveLoginConfig(loginConfig);

            boolean isSuccess = ImUtil.login(activitySupport);
            if (isSuccess) {
                activitySupport.saveLoginConfig(loginConfig);
                result = 0;
                //获取群列表
                grLh.isShowProgress = false;
                grLh.loadData(416, "getFlockList", StringUtil.getJidByName(loginConfig.getUsername()));
            } else {
                result = 5;
            }
        } catch (Exception xee) {
            xee.printStackTrace();
            if (xee instanceof XMPPException) {
                XMPPException xe = (XMPPException) xee;
                final XMPPError error = xe.getXMPPError();
                int errorCode = 0;
                if (error != null) {
                    errorCode = error.getCode();
                }
                if (errorCode == 401) {// 401
                    result = 3;
                } else if (errorCode == 403) {// 403
                    result = 3;
                } else {
                    result = 4;
                }

            } else {
                result = 5;
            }
        }
        return result;
    }

    /**
     * 重新连接成功
     */
    public void reconnectionSuccessful() {
        // successCallback runs first on the calling thread. Then, on the holder's UI thread, the
        // service is started and onPostExecute(0) shows the success toast and calls
        // successCallback again.
        if (loginHandle != null) {
            loginHandle.successCallback();

            if (MyApp.current_Activity != null) {
                Activity activity = (Activity) MyApp.current_Activity.getContext();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MyApp.current_Activity.startService();
                        onPostExecute(0);
                    }
                });
            }

        }
    }

    /**
     * Clears references so a later onPostExecute finds no handle and returns early.
     */
    public void onDestory() {
        loginHandle = null;
        pd = null;
        activitySupport = null;
        loginConfig = null;
        loginHandle = null;
    }

}
