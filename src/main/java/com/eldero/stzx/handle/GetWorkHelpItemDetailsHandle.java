/*
 * Fetches the detail of one homework guide item, parsed into HomeworkHelpDetailsInfo. loadData
 * passes userId, token and homeworkGuideId to a request sent under the caller's message id. The
 * handler given to the base class maps id 409 to 412 when the result code is "10000" and to 413
 * otherwise, tagging failures with "GetItemDetails". It then copies the message to the UI handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpDetailsInfo;

import java.util.HashMap;
import java.util.Map;

public class GetWorkHelpItemDetailsHandle extends Handle {

    public GetWorkHelpItemDetailsHandle(Context mcontext, final Handler uihandler){
        super(mcontext,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Any message id other than 409 is left unhandled and never reaches the UI, so
                    // callers pass 409 to loadData.
                    case 409:
                        HomeworkHelpDetailsInfo mHomeworkHelpDetailsInfo = (HomeworkHelpDetailsInfo) msg.obj;
                        if(mHomeworkHelpDetailsInfo.getResCode().equals("10000")){
                            msg.what = 412;
                        }else {
                            msg.what = 413;
                            // The NetOperation tag lets a UI handler that receives 413 from
                            // several requests tell this one apart.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("NetOperation","GetItemDetails");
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
        return HomeworkHelpDetailsInfo.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        // A null url selects MyApp's server address plus "/HomeworkGuideDetail"; otherwise the
        // base class decides.
        return url == null ? MyApp.getInstance().getmServerAddress()
                + "/HomeworkGuideDetail"
                : super.getDefaultUrl(url);
    }

    public void loadData(int MsgId,String userId,String token,String homeworkGuideId){
        requestWorkHelpItemDetails(MsgId,userId,token,homeworkGuideId);
    }

    /**
     *调用获取作业辅导详情接口
     */
    private void requestWorkHelpItemDetails(int MsgId,String userId,String token,String homeworkGuideId){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("homeworkGuideId",homeworkGuideId);
        sendRequeset(MsgId, paramMap);
    }

}
