/*
 * Requests one student's homework details from the /StuHomeworkDetail endpoint, sending token,
 * homeworkId, stuId and userStatus, and parses the reply as StuHomeworkDetailsInfo. The
 * constructor's wrapper handler turns a reply under what 409 into 412 when the code is "10000" and
 * 413 otherwise, then copies it to the caller's handler. It also keeps the latest bean in a static
 * field.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkDetailsInfo;

import java.util.HashMap;
import java.util.Map;

/***
 *  描述: 教师作业信息  业务处理层
 *
 */
public class HomeworkDetailsHandle extends Handle {

    public HomeworkDetailsHandle(Context context, Handler handler) {
        super(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only 409 is translated; error messages from httpClientError are not forwarded to
                // the caller's handler.
                switch (msg.what) {
                    case 409:
                        // The field is static, so the latest reply from any instance replaces it
                        // for all of them.
                        mStuHomeworkDetailsInfo = (StuHomeworkDetailsInfo) msg.obj;
                        if (mStuHomeworkDetailsInfo.getResCode().equals("10000")) {
                            msg.what = 412;
                        }else{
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
        return StuHomeworkDetailsInfo.class;
    }

    // 设置服务器地址
    @Override
    protected String getDefaultUrl(String url) {
        // A null url, which loadData always produces, selects the server address plus
        // /StuHomeworkDetail; any other url passes through unchanged.
        return (url == null) ? (MyApp.getInstance().getmServerAddress() + "/StuHomeworkDetail")
                : super.getDefaultUrl(url);
    }

    private static StuHomeworkDetailsInfo mStuHomeworkDetailsInfo = null;

    /****
     * 开始请求网络服务
     */
    public void loadData(int MsgId, String token, String homeworkId, String stuId, String userStatus) {
        requestHomeworkDetails(MsgId,token, homeworkId ,stuId, userStatus);
    }

    /******* ****************** 描述 ：教师作业信息 ************** *******/
    private void requestHomeworkDetails(int MsgId,String token, String homeworkId ,String stuId, String userStatus) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        System.out.println("-------------- token = " + token);
        System.out.println("-------------- homeworkId = " + homeworkId);
        System.out.println("-------------- stuId = " + stuId);
        System.out.println("-------------- userStatus = " + userStatus);
        paramMap.put("token", token);
        paramMap.put("homeworkId", homeworkId);
        paramMap.put("stuId", stuId);
        paramMap.put("userStatus",userStatus);
        // Sent with Handle's defaults and a null url, so the endpoint comes from getDefaultUrl
        // above.
        sendRequeset(MsgId, paramMap);
    }

}
