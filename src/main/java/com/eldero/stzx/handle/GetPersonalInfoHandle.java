/*
 * Fetches personal information for a user id, parsed into PersonalInfoData. loadData sends userId
 * and token under a message id chosen by the caller, and the parsed response reaches the handler
 * given to the base class. That handler maps id 409 to 412 when the result code is "10000" and to
 * 413 otherwise, then copies the message to the UI handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.settings.entity.PersonalInfoData;

import java.util.HashMap;
import java.util.Map;

public class GetPersonalInfoHandle extends Handle {

    public GetPersonalInfoHandle(final Context mcontext, final Handler uihandler) {
        super(mcontext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 409:
                        PersonalInfoData mPersonalInfoData = (PersonalInfoData) msg.obj;
                        // Only id 409 is handled, so a caller must pass 409 to loadData for the UI
                        // to hear back. Any other id is dropped here.
                        if (mPersonalInfoData.getResCode().equals("10000"))
                            msg.what = 412;
                        else {
                            msg.what = 413;
                            // The Bundle tags the failure with "GetPersonalInfo", so a UI handler
                            // that gets 413 from several requests can tell which one failed.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("NetOperation", "GetPersonalInfo");
                            msg.setData(mBundle);
                        }
                        Handle.copyMsgToHandler(uihandler, msg);
                        break;
                }
            }
        });
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return PersonalInfoData.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        // A null url selects MyApp's server address plus "/PerInfo"; any other value is left to
        // the base class.
        return url == null ? MyApp.getInstance().getmServerAddress() + "/PerInfo"
                : super.getDefaultUrl(url);
    }

    public void loadData(int MsgId, String userId, String token) {
        requestPersonalInfo(MsgId, userId, token);
    }

    private void requestPersonalInfo(int MsgId, String userId, String token) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        System.out.println("-------- userId = " + userId);
        sendRequeset(MsgId, paramMap);
    }
}
