/*
 * Runs one IMServer request, selected by the Operation fixed in the constructor, and reports the
 * DTO to an AsyncTaskListener. doInBackground picks the server method by operation and casts the
 * first parameter to that method's type. onPostExecute passes the result through
 * SiTuTools.dtoNotError and calls onFinsh or onError, then the superclass hook.
 */
package com.eldero.stzx.asynctask;

import android.content.Context;

import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.AddFlockParam;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.param.DelClientMemberParam;
import com.eldero.stzx.dto.param.GetFlockInfoParam;
import com.eldero.stzx.dto.param.GetGroupChatMsgByNameParam;
import com.eldero.stzx.dto.param.GetGroupChatParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.server.IMServer;
import com.eldero.stzx.server.factory.BusinessFactory;
import com.eldero.stzx.utils.tools.SiTuTools;

public class IMAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
    protected IMServer iMServer;
    protected AsyncTaskListener listener;
    protected Operation operation;


    public IMAsyncTask(Context context, AsyncTaskListener listener,
                       Operation operation) {
        this.listener = listener;
        this.operation = operation;
        this.iMServer = BusinessFactory.create().createIMServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // Each case reads only params[0], so the caller must pass at least one parameter of the
        // matching type. Executing a getFlockInfo task with a GetGroupChatParam fails with
        // ClassCastException, and executing it with no parameters fails with
        // ArrayIndexOutOfBoundsException.
        switch (operation) {
            case createGroupChat:
                baseDTO = iMServer.getAddFlockResult((AddFlockParam) params[0]);
                break;
            case getFlockList:
                baseDTO = iMServer.getFlockList((GetGroupChatParam) params[0]);
                break;
            case getFlockInfo:
                baseDTO = iMServer.getFlockInfo((GetFlockInfoParam) params[0]);
                break;
            case getFlockInfoByName:
                baseDTO = iMServer.getFlockInfoByName((GetGroupChatMsgByNameParam) params[0]);
                break;
            case delClientMember:
                baseDTO = iMServer.delClientMemberResult((DelClientMemberParam) params[0]);
                break;
            // Unlisted operations leave the result null, and that null still reaches the error
            // check in onPostExecute.
            default:
                break;
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO dto) {
        if (SiTuTools.dtoNotError(dto)) {
            listener.onFinsh(dto, operation);
        } else {
            listener.onError(dto, operation);
        }
        super.onPostExecute(dto);
    }
}
