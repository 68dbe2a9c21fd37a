/*
 * Requests one homework's details from /HomeworkDetail by token, homework id and user id and tells
 * the caller whether the server accepted it. The internal Handler turns a 409 reply into 412 when
 * its result code is "10000" and 413 otherwise. The reply is kept in a static field that all
 * instances share.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ClassHomeworkDetailsInfo;

import java.util.HashMap;
import java.util.Map;

public class GetClassHomeworkDetailsHandle extends Handle{
	private static ClassHomeworkDetailsInfo mHomeworkContentInfo = null;


	public GetClassHomeworkDetailsHandle(final Context mcontext,final Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Only replies tagged 409 are relayed, so a request sent with any other MsgId
					// never reaches uihandler.
					case 409:
						mHomeworkContentInfo = (ClassHomeworkDetailsInfo) msg.obj;
						if (mHomeworkContentInfo.getResCode().equals("10000")) {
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
		return ClassHomeworkDetailsInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/HomeworkDetail";
		} else {
			return super.getDefaultUrl(url);
		}
	}



	/**
	 * Passes its arguments straight through to requestHomeworkList, keeping the caller's MsgId.
	 */
	public void loadData(int MsgId, String token,String homeworkId,String userId) {
		requestHomeworkList(MsgId,token, homeworkId, userId);
	}


	public void requestHomeworkList(int MsgId,String token,String homeworkId,String userId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", token);
		paramMap.put("homeworkId", homeworkId);
		paramMap.put("userId", userId);
		sendRequeset(MsgId, paramMap);
	}
}
