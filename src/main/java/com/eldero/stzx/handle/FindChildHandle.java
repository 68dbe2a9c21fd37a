/*
 * Asks the server's /FindChild endpoint about a user's children, by token and user id, and hands
 * each reply to the caller's handler unchanged without a progress dialog; replies are typed as
 * FindChildRes.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.FindChildRes;

import java.util.HashMap;
import java.util.Map;

public class FindChildHandle extends Handle {

    public FindChildHandle(final Context context, final Handler handler) {

        super(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is relayed as it is, whatever its what value.
                copyMsgToHandler(handler, msg);
            }
        });
        // Set after super returns, so it applies to requests sent later through sendRequeset.
        isShowProgress = false;
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return FindChildRes.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        if (url == null) {
            return MyApp.getInstance().getmServerAddress() + "/FindChild";
        } else {
            return super.getDefaultUrl(url);
        }
    }

    public void findChildReq(String token, String userId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("userId", userId);
        // Message id 5 tags the request; the relay above does not look at it.
        sendRequeset(5, paramMap);
    }
}
