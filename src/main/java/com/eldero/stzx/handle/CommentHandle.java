/*
 * Posts a comment and relays the reply to the UI unchanged. sendCommmentData puts stuId, userId,
 * token and content into a map and sends it with message id 2. Without an explicit URL the request
 * goes to the server address plus "/Comment", and replies are parsed as LoginOutRes.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.LoginOutRes;

import java.util.HashMap;
import java.util.Map;

/**
 * @notice: (评论接口)
 *
 */
public class CommentHandle extends Handle {
    public CommentHandle(Context mcontext, final Handler uihandler) {
        super(mcontext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is forwarded with its original what and obj, so the UI sees the
                // base class's codes directly, with no filtering here.
                copyMsgToHandler(uihandler, msg);
            }
        });
    }
    @Override
    public Class<? extends BaseRes> productionBean() {
        return LoginOutRes.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        return url == null ? MyApp.getInstance().getmServerAddress() + "/Comment" :
                super.getDefaultUrl(url);
    }

    /**
     * The request always uses message id 2, so a caller sending several comments cannot tell their
     * replies apart by what.
     */
    public void sendCommmentData( String stuId, String userId, String token, String content) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("stuId", stuId);
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("content", content);
        sendRequeset(2, paramMap);
    }
}
