/*
 * Submits a homework assignment. loadData puts token, userId, homeworkId and the two lists, each
 * serialized to a JSON string, into the request body and sends it to the /HomeworkAssign endpoint,
 * and the reply is parsed as ResultInfo. The constructor wraps the caller's handler so that a
 * reply delivered under what 409 is forwarded as 414 when its code is "10000" and as 413
 * otherwise.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 *  描述: 作业指派  业务处理层
 *
 */
public class HomeworkAssignHandle extends Handle {

    public HomeworkAssignHandle(Context context, Handler handler) {
        // This wrapper becomes Handle's uihandler. Only what 409 is forwarded, so the -1 and 10003
        // messages from httpClientError stop here, and errors appear only through Handle's own
        // dialogs and toasts.
        super(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The case fires only when loadData was called with MsgId 409; the outer handler
                // gets a copy that keeps the ResultInfo as obj.
                switch (msg.what) {
                    case 409:
                        ResultInfo mResultInfo = (ResultInfo) msg.obj;
                        if (mResultInfo.getResCode().equals("10000")) {
                            msg.what = 414;
                        } else {
                            msg.what = 413;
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

    @Override
    protected String getDefaultUrl(String url) {
        // sendRequeset(MsgId, paramMap) passes a null url, so every loadData call goes to the
        // server address plus /HomeworkAssign.
        return (url == null) ? (MyApp.getInstance().getmServerAddress() + "/HomeworkAssign"): super.getDefaultUrl(url);
    }

    /***
     * 开始请求服务器数据
     * @param MsgId
     * @param token
     * @param userId
     * @param homeworkId
     * @param assignList
     * @param notAssignList
     */
    public void loadData(int MsgId, String token, String userId, String homeworkId, ArrayList<Map<String, String>> assignList,
                         ArrayList<Map<String, String>> notAssignList) {
        requestSubmitAssignInfo(MsgId,token, userId, homeworkId,assignList, notAssignList);
    }

    /**
     * *************** 描述 ：作业指派 ***************
     */
    private void requestSubmitAssignInfo(int MsgId, String token, String userId, String homeworkId,
                                         ArrayList<Map<String, String>> assignList,ArrayList<Map<String, String>> notAssignList) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("token",token);
        paramMap.put("userId", userId);
        paramMap.put("homeworkId", homeworkId);
        // Lists are sent as JSON text inside the map; for example, a list holding one map of id to
        // "1" becomes the string [{"id":"1"}].
        paramMap.put("assignList", JSON.toJSONString(assignList));
        paramMap.put("notAssignList", JSON.toJSONString(notAssignList));
        System.out.print(" HomeworkAssignHandle assignList = " + JSON.toJSONString(assignList) + "\n");
        System.out.print(" HomeworkAssignHandle notAssignList = " + JSON.toJSONString(notAssignList) + "\n");
        // Uses Handle's defaults (empty msgType, isSec 1, isZip 1) and shows the progress dialog
        // unless isShowProgress was turned off.
        sendRequeset(MsgId, paramMap);
    }


}
