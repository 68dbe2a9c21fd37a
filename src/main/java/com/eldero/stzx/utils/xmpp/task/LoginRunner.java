/*
 * Runs an XMPP login on the calling thread and repeats it until it succeeds or is stopped. Each
 * pass marks the LoginConfig online, saves it through the current holder and calls ImUtil.login.
 * Success requests the group list and reports through LoginHandle.successCallback. Any failure
 * code disconnects the shared XMPP connection, calls loginerrorCallback and waits five seconds
 * before the next pass. A null config, or a null handle set by onDestory, ends the loop.
 */
package com.eldero.stzx.utils.xmpp.task;

import android.app.Activity;
import android.content.Context;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.xmppbean.LoginConfig;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.handle.LoginHandle;
import com.eldero.stzx.ui.mianactivity.IActivitySupport;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

public class LoginRunner implements Runnable{
    /**
     * Read once at construction, so a holder registered later is not seen.
     */
    private IActivitySupport activitySupport;
    private LoginConfig loginConfig;
    private LoginHandle loginHandle;
    private GetRoomListHandle grLh;

    public LoginRunner(Context baseActivity, LoginConfig cfg, LoginHandle lh, GetRoomListHandle grLh) {
        // The holder comes from MyApp.current_Activity. The baseActivity argument is not used.
        this.activitySupport = MyApp.current_Activity;
        this.loginConfig = cfg;
        this.loginHandle = lh;
        this.grLh = grLh;

    }

    /**
     * Returns 0 on success and 3 for XMPP errors 401 or 403. It returns 4 for other XMPP errors,
     * where a missing XMPPError counts as code 0. It returns 5 when ImUtil.login returns false or
     * a non-XMPP exception is thrown, and -1 only when no config is set.
     */
    private Integer login() {
        int result = -1;
        LoginConfig loginConfig = this.loginConfig;
        if (loginConfig == null) {
            return result;
        }
        String username = loginConfig.getUsername();
        String password = loginConfig.getPassword();
        try {
            loginConfig.setUsername(username);
            loginConfig.setPassword(password);

            loginConfig.setOnline(true);
            if (activitySupport != null) {
                activitySupport.saveLoginConfig(loginConfig);
            }

            boolean isSuccess = ImUtil.login(activitySupport);
            if (isSuccess) {
                activitySupport.saveLoginConfig(loginConfig);
                result = 0;
                //获取群列表 (as LoginTask does)
                grLh.isShowProgress = false;
                // Request code 416 with method getFlockList fetches the group list for the user's
                // JID without a progress dialog. An exception here is caught and turns the
                // successful result 0 into 4 or 5.
                grLh.loadData(416, "getFlockList", StringUtil.getJidByName(loginConfig.getUsername()));
            } else {
                result = 5;
            }
        } catch (Exception xee) {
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
        if (loginHandle != null) {

            if (MyApp.current_Activity != null) {
                // The holder's context must be an Activity. startService is posted to its UI
                // thread, while successCallback runs at once on the calling thread.
                Activity activity = (Activity) MyApp.current_Activity.getContext();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MyApp.current_Activity.startService();
                    }
                });
            }
            loginHandle.successCallback();

        }
    }

    public void onDestory() {
        loginHandle = null;
        loginConfig = null;
        loginHandle = null;
    }

    @Override
    public void run() {
        while (true) {
        int flag = login();
        // Copied to a local so that an onDestory on another thread during this pass cannot null it
        // between the check and the callbacks. The next pass sees the null and returns.
        LoginHandle loginHandle = this.loginHandle;
        if (flag == -1 || loginHandle == null) {
            return;
        }
        switch(flag){
            case 0:
                loginHandle.successCallback();
                return;
                // Any failure disconnects, reports the error, waits 5 s, then tries again.
                // Retries run in a loop.
                default:
                    // Drops the shared connection so each retry begins without the failed
                    // connection still open.
                    XMPPConnection xmpp = XmppConnectionManager.getInstance().getConnection();
                    if (null != xmpp) {
                        xmpp.disconnect();
                    }
                    loginHandle.loginerrorCallback();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt flag is restored and the loop ends, so interrupting the
                        // thread stops the retries.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    break;
        }
        }
    }
}
