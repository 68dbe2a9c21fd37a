/*
 * Confirms a homework guide as completed. loadData sends userId, token and homeworkGuideId to the
 * /HomeworkGuideSure endpoint and parses the reply as ResultInfo. The wrapper handler forwards a
 * reply under what 409 to the caller's handler as 414 when the code is "10000". Otherwise it
 * forwards 413 with a Bundle whose NetOperation is SureWork, which lets the receiver identify this
 * operation.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ResultInfo;

import java.util.HashMap;
import java.util.Map;

/***
 *  描述: 确认完成  业务处理层
 *
 */
public class HomeworkGuideSureHandle extends Handle {

    public HomeworkGuideSureHandle(Context context, Handler handler) {
        super(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 409:
                        ResultInfo mResultInfo = (ResultInfo) msg.obj;
                        if (mResultInfo.getResCode().equals("10000")) {
                            msg.what = 414;
                        } else {
                            msg.what = 413;
                            // copyFrom also copies the data Bundle, so the tag reaches the
                            // caller's handler; the success case adds no Bundle.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("NetOperation","SureWork");
                            msg.setData(mBundle);
                        }
                        copyMsgToHandler(handler, msg);
                        break;
                }
            }
        });
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return ResultInfo.class;
    }

    // 设置服务器地址
    @Override
    protected String getDefaultUrl(String url) {
        // A null url, which sendRequeset(MsgId, paramMap) always passes, selects the server
        // address plus /HomeworkGuideSure.
        return (url == null) ? (MyApp.getInstance().getmServerAddress() + "/HomeworkGuideSure"): super.getDefaultUrl(url);
    }


    /**
     *  开始请求网络服务
     * @param MsgId
     * @param userId
     * @param token
     * @param homeworkGuideId
     */
    public void loadData(int MsgId, String userId, String token,String homeworkGuideId ) {
        requestSureWork(MsgId,userId, token,homeworkGuideId);
    }


    /***
     * ************* 描述 ：确认完成 *******************
     */
    private void requestSureWork(int MsgId, String userId, String token,String homeworkGuideId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        paramMap.put("homeworkGuideId",homeworkGuideId);
        // Sent with Handle's defaults: empty msgType, isSec 1, isZip 1.
        sendRequeset(MsgId, paramMap);
    }


}
