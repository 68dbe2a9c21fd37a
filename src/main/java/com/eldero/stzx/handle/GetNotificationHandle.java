/*
 * Fetches a page of notices from /NoticeList and reports to the caller whether the server accepted
 * the request. Replies tagged 409 become 412 when their result code is "10000" and 413 otherwise.
 * No reply or paging state is kept between calls, so the caller picks currentPage and count each
 * time.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.inform.entity.NoticeListData;

import java.util.HashMap;
import java.util.Map;

public class GetNotificationHandle extends Handle {

	public GetNotificationHandle(final Context mcontext,
			final Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Other what values are dropped, so MsgId must be 409 for the caller to hear back.
				case 409:
					NoticeListData mNoticeListData = (NoticeListData) msg.obj;
					if (mNoticeListData.getResCode().equals("10000")) {
						msg.what = 412;
					} else {
						msg.what = 413;
					}
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return NoticeListData.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/NoticeList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	public void loadData(int MsgId, String noticeType, String userId,
			String token, String userStatus, String currentPage, String count) {
		// Passes its arguments straight on, keeping the caller's MsgId as the request tag.
		requestNotificationList(MsgId, noticeType, userId, token, userStatus,
				currentPage, count);
	}

	private void requestNotificationList(int MsgId, String noticeType,
			String userId, String token, String userStatus, String currentPage,
			String count) {
		// The map carries userId, token, currentPage and count.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);

		sendRequeset(MsgId, paramMap);
	}
}
