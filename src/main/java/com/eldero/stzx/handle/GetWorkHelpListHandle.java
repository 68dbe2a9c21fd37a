/*
 * Fetches one page of homework guide entries for a child, parsed into HomeworkHelpDataInfo. The
 * caller supplies the page number and page size as strings, so the caller keeps track of paging.
 * Responses reach the handler given to the base class. It maps id 409 to 412 on result code
 * "10000" and to 413 otherwise, tagging failures with "GetWorkHelpList", before copying the
 * message to the UI handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpDataInfo;

import java.util.HashMap;
import java.util.Map;

public class GetWorkHelpListHandle extends Handle {
    public GetWorkHelpListHandle(Context mcontext, final Handler uihandler){
        super(mcontext,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Only id 409 is mapped and forwarded; other ids given to loadData are
                    // dropped.
                    case 409:
                        HomeworkHelpDataInfo mHomeworkHelpDataInfo = (HomeworkHelpDataInfo) msg.obj;
                        if(mHomeworkHelpDataInfo.getResCode().equals("10000"))
                            msg.what = 412;
                        else{
                            msg.what = 413;
                            Bundle mBundle = new Bundle();
                            // The tag names this request in the 413 message, so a UI handler
                            // shared by several requests can tell which one failed.
                            mBundle.putString("NetOperation","GetWorkHelpList");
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
        return HomeworkHelpDataInfo.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        // A null url resolves to MyApp's server address plus "/HomeworkGuideList"; other values go
        // to the base class.
        return url == null ? MyApp.getInstance().getmServerAddress()
                + "/HomeworkGuideList"
                : super.getDefaultUrl(url);
    }

    public void loadData(int MsgId,String userId,String token,String childId,String currentPage,String count){
        requestWorkHelpList(MsgId,userId,token,childId,currentPage,count);
    }

    /**
     *调用获取作业辅导列表接口
     */
    private void requestWorkHelpList(int MsgId,String userId,String token,String childId,String currentPage,String count){
        // currentPage and count are sent unchanged, e.g. "1" and "10" for a first page of ten;
        // nothing here checks them.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId",userId);
        paramMap.put("token",token);
        paramMap.put("childId",childId);
        paramMap.put("currentPage",currentPage);
        paramMap.put("count",count);
        sendRequeset(MsgId, paramMap);

    }

}
