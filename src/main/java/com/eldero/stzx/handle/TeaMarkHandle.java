/*
 * Submits a teacher's marking of one student's homework and reports the outcome to the UI handler.
 * loadData sends the token, user, student, homework ID and content under the caller's message ID.
 * The inner Handler only handles 409, forwarding 414 for result code "10000" and 413 for any other
 * code.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ResultInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：批改作业，并处理结果
 */

public class TeaMarkHandle extends Handle {

	/**
	 * Static, so the latest result is shared across all instances.
	 */
	private static ResultInfo mResultInfo = null;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return ResultInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress()
					+ "/Mark";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	public TeaMarkHandle(Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 409:
					mResultInfo = (ResultInfo) msg.obj;
					if (mResultInfo.getResCode().equals("10000"))
						msg.what = 414;
					else
						msg.what = 413;
					// msg.obj is left as the parsed result, so the UI handler can still read its
					// details whichever code it gets.
					copyMsgToHandler(uihandler, msg);
					break;

				default:
					break;
				}
			}
		});
	}

	public void loadData(int MsgId, String token, String userId, String stuId, String homeworkId,
			String content) {
		requestTeaMark(MsgId, token, userId, stuId, homeworkId, content);
	}

	private void requestTeaMark(int MsgId, String token, String userId, String stuId,
			String homeworkId, String content) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("stuId", stuId);
		paramMap.put("homeworkId", homeworkId);
		paramMap.put("content", content);
		sendRequeset(MsgId, paramMap);
	}

}
