/*
 * Runs one IMServer call, chosen by the Operation fixed in the constructor, and routes the
 * returned DTO to an AsyncTaskListener. The constructor sets the listener, the operation and the
 * server. doInBackground dispatches on the operation. onPostExecute then checks the result with
 * SiTuTools.dtoIMNotError, not the dtoNotError used by the sibling tasks, to pick onFinsh or
 * onError.
 */
package com.eldero.stzx.asynctask;

import android.content.Context;

import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.param.PublishMsgByBaiduPushParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.server.IMServer;
import com.eldero.stzx.server.factory.BusinessFactory;
import com.eldero.stzx.utils.tools.SiTuTools;

public class BaiduAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
    protected IMServer iMServer;
    protected AsyncTaskListener listener;
    protected Operation operation;


    public BaiduAsyncTask(Context context, AsyncTaskListener listener,
                          Operation operation) {
        this.listener = listener;
        this.operation = operation;
        this.iMServer = BusinessFactory.create().createIMServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // Only publishMsgByBaiduPush is handled, and any other operation returns null. params[0]
        // must be a PublishMsgByBaiduPushParam, or the cast throws ClassCastException.
        switch (operation) {
            case publishMsgByBaiduPush:
                baseDTO = iMServer.getPublishMsgByBaiduPushResult((PublishMsgByBaiduPushParam) params[0]);
                break;
            default:
                break;
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO dto) {
        if (SiTuTools.dtoIMNotError(dto)) {
            listener.onFinsh(dto, operation);
        } else {
            listener.onError(dto, operation);
        }
        super.onPostExecute(dto);
    }
}
