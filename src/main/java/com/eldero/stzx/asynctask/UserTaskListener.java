/*
 * Success and failure callbacks for UserAsyncTask, each receiving the result DTO and operation
 * plus the caller's view and context values unchanged.
 */
package com.eldero.stzx.asynctask;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;

import java.util.List;

public interface UserTaskListener {
    /**
     * Both methods take the DTO followed by the same nine values, in the same order, that
     * UserAsyncTask's constructor receives after its listener.
     */
    public void onFinsh(BaseDTO dto, Operation operation, ImageView imageView,
                        TextView textView, String jid, int index, GroupChatBean groupChatBean,
                        List<Bitmap> bitmaps, String[] urls, ChartHisBean notice);

    public void onError(BaseDTO dto, Operation operation, ImageView imageView,
                        TextView textView, String jid, int index, GroupChatBean groupChatBean,
                        List<Bitmap> bitmaps, String[] urls, ChartHisBean notice);
}
