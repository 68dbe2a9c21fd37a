/*
 * Requests the study record detail of a course for a student, parsed into CourseInfo. The handler
 * given to the base class has no switch and forwards every message to the UI. SEND_FIRST_DATA (1)
 * becomes RESPONSE_SUCCESS (2), -1 stays -1, and any other id passes through unchanged.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.HashMap;
import java.util.Map;

public class GetStudyRecordDetailHandle extends Handle {
	public static final int RESPONSE_SUCCESS = 2;
	public static final int SEND_FIRST_DATA = 1;

	public GetStudyRecordDetailHandle(Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Assigning -1 to itself changes nothing; the branch only keeps -1 out of the
				// SEND_FIRST_DATA case.
				if (msg.what == -1) {
					msg.what = -1;
				} else if (msg.what == SEND_FIRST_DATA) {
					msg.what = RESPONSE_SUCCESS;
				}
				copyMsgToHandler(uihandler, msg);

			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		return url == null ? MyApp.getInstance().getmServerAddress()
				+ "/GetStudyRecordDetail"
				: super.getDefaultUrl(url);
	}

	/**
	 * 获得上课信息
	 * 
	 */
	public void requestClassList(int msgID, String stuId, String courseId,
			String token,String userStatus) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("stuId", stuId);
		paramMap.put("courseId", courseId);
		paramMap.put("token", token);
		paramMap.put("userStatus", userStatus);
		sendRequeset(msgID, paramMap);
	}

	/**
	 * The token is read from SiTuTools at call time instead of being passed in, and the request
	 * always goes out under SEND_FIRST_DATA.
	 */
	public void loadData(String stuId, String courseId,String userStatus) {
		requestClassList(
				SEND_FIRST_DATA,
				stuId, courseId, SiTuTools.getToken(),userStatus);
	}
}
