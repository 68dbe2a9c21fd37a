/*
 * Runs the StudyServer PerInfo request and returns the result to a UserTaskListener. The DTO
 * arrives together with the image view, text view, jid, index, GroupChatBean, bitmap list, URL
 * array and notice given to the constructor. The task never reads those extra values itself; they
 * ride along unchanged, so the callback receives them next to the DTO.
 */
package com.eldero.stzx.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.param.PerInfoParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.server.StudyServer;
import com.eldero.stzx.server.factory.BusinessFactory;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.List;

public class UserAsyncTask extends GoogleAsyncTask<BaseParam, Void, BaseDTO> {
    protected StudyServer studyServer;
    protected UserTaskListener listener;
    protected Operation operation;
    /**
     * These references are passed to the listener as the same objects, so the listener may update
     * these views or the bitmaps list after the request.
     */
    protected ImageView imageView;
    protected TextView textView;
    protected String jid;
    protected int index;
    protected GroupChatBean groupChatBean;
    protected List<Bitmap> bitmaps;
    protected String[] urls;
    protected ChartHisBean notice;


    public UserAsyncTask(Context context, UserTaskListener listener,
                         Operation operation, ImageView imageView, TextView textView, String jid, int index,
                         GroupChatBean groupChatBean, List<Bitmap> bitmaps, String[] urls,
                         ChartHisBean notice) {
        this.listener = listener;
        this.operation = operation;
        this.imageView = imageView;
        this.textView = textView;
        this.jid = jid;
        this.index = index;
        this.groupChatBean = groupChatBean;
        this.bitmaps = bitmaps;
        this.urls = urls;
        this.notice = notice;

        this.studyServer = BusinessFactory.create().createStudyServer(context);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // PerInfo is the only operation served, and any other yields null; params[0] must be a
        // PerInfoParam.
        switch (operation) {
            case PerInfo:
                baseDTO = studyServer.PerInfo((PerInfoParam) params[0]);
                break;
            default:
                break;
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO dto) {
        // Both callbacks get the identical argument list; the only difference is which one the
        // dtoNotError result selects.
        if (SiTuTools.dtoNotError(dto)) {
            listener.onFinsh(dto, operation, imageView, textView, jid, index,
                    groupChatBean, bitmaps, urls, notice);
        } else {
            listener.onError(dto, operation, imageView, textView, jid, index,
                    groupChatBean, bitmaps, urls, notice);
        }
        super.onPostExecute(dto);
    }
}
