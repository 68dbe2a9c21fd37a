/*
 * Sends a password change and turns the reply into two UI outcomes. loadData puts the token, user
 * id, old password and new password into a map and hands them to sendRequeset with the caller's
 * message id. The Handler given to the Handle base class then receives a message with what 409
 * carrying a ResultInfo and rewrites its what before forwarding it to the caller's uihandler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ResultInfo;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordHandle extends Handle{
    public ChangePasswordHandle(Context mcontext, final Handler uihandler) {
        // This wrapping Handler sees replies before the UI does; a message whose what is anything
        // but 409 is dropped here and never reaches uihandler.
        super(mcontext, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 409:
                        ResultInfo mResultInfo = (ResultInfo) msg.obj;
                        // Worked case: a result code of "10000" becomes what 414, and any other
                        // code, such as "10001", becomes 413. The UI therefore checks 414 and 413,
                        // not the original message id.
                        if (mResultInfo.getResCode().equals("10000")) {
                            msg.what = 414;
                        } else {
                            msg.what = 413;
                        }
                        copyMsgToHandler(uihandler, msg);
                        break;
                }
            }
        });
    }

    @Override
    public Class<? extends BaseRes> productionBean(){
        return ResultInfo.class;
    }

    @Override
    protected String getDefaultUrl(String url){
        // With no URL given, requests go to the server address plus "/SubmitPassword"; a non-null
        // URL is resolved by the base class instead.
        return url==null?MyApp.getInstance().getmServerAddress()+"/SubmitPassword":super.getDefaultUrl(url);
    }

    public void loadData(int MsgId,String token, String userId, String oldPassword, String newPassword) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token",token);
        paramMap.put("userId", userId);
        paramMap.put("oldPassword", oldPassword);
        paramMap.put("newPassword", newPassword);
        System.out.println("-------- userId = " + userId);
        sendRequeset(MsgId, paramMap);
    }
}
