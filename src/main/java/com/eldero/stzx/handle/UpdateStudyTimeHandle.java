/*
 * Reports a learner's study time for a course to the server's UpdateStudyTime address, with no
 * progress dialog and no reaction to the reply.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.UpdateStudyTimeRes;

import java.util.HashMap;
import java.util.Map;

public class UpdateStudyTimeHandle extends Handle {

	/**
	 * Shared by both calls. setData must run first so that userId, token and courseId are present
	 * when updateStudyTime adds time and sends. The same map instance goes out with every request.
	 */
	Map<String, Object> paramMap = new HashMap<String, Object>();

	public UpdateStudyTimeHandle(Context mcontext) {
		super(mcontext, null);

		uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// There are no cases, so every reply message is ignored.
				switch (msg.what) {

				}
			}
		};
	}

	public void setData(String userId, String token, String courseId, String lastTime) {

		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("courseId", courseId);
		paramMap.put("lastTime", lastTime);
	}

	public static final int UPDATE_STUDY_TIME = 1;

	public void updateStudyTime(String time, String lastTime) {
		paramMap.put("time", time);
		paramMap.put("lastTime", lastTime);
		sendRequeset(UPDATE_STUDY_TIME, paramMap);
	}

	@Override
	protected void startprogress() {//处于屏蔽状态
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return UpdateStudyTimeRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {// 默认服务器
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/UpdateStudyTime";
		} else {
			return super.getDefaultUrl(url);
		}

	}
}
