/*
 * Submits a user's personal information and reports the outcome to the UI handler, with extra data
 * attached in a Bundle. loadData stores the isImgOrNot flag in a static field and sends the info
 * list as one JSON string. When the response arrives under message ID 409, the inner Handler
 * copies that flag into the Bundle it attaches. Because the flag is static, a second loadData
 * before the first response changes the flag that response reports.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.ResultInfo;
import com.eldero.stzx.ui.mianactivity.settings.entity.SubmitPersonalItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：提交个人信息，并处理结果
 */
public class SubmitPerInfoHandle extends Handle {

	private static boolean isImgOrNot = true;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return ResultInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress()
					+ "/SubmitPerInfo";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	public SubmitPerInfoHandle(Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultInfo mResultInfo = null;
				switch (msg.what) {
				case 409:
					mResultInfo = (ResultInfo) msg.obj;
					// On result code "10000" the message becomes 414 and carries the flag plus the
					// returned image URL. Otherwise it becomes 413 and carries the flag plus a
					// "NetOperation" tag naming this request.
					if (mResultInfo.getResCode().equals("10000")) {
						msg.what = 414;
						Bundle mBundle = new Bundle();
						mBundle.putBoolean("isImgOrNot", isImgOrNot);
						mBundle.putString("ImageUrl", mResultInfo.getImageUrl());
						msg.setData(mBundle);
					} else {
						msg.what = 413;
						Bundle mBundle = new Bundle();
						mBundle.putString("NetOperation",
								"SubmitPersonalInfo");
						mBundle.putBoolean("isImgOrNot", isImgOrNot);
						msg.setData(mBundle);
					}
					copyMsgToHandler(uihandler, msg);
					break;

				default:
					break;
				}
			}
		});
	}

	public void loadData(boolean isImgOrNot, int MsgId, String token, String userId,
			ArrayList<SubmitPersonalItemInfo> infoList) {
		SubmitPerInfoHandle.isImgOrNot = isImgOrNot;
		requestSubmitPersonalInfo(MsgId, token, userId, infoList);
	}

	private void requestSubmitPersonalInfo(int MsgId, String token, String userId,
			ArrayList<SubmitPersonalItemInfo> infoList) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		// fastjson turns the whole list into one string parameter, so infoList reaches the server
		// as JSON text rather than as separate fields.
		paramMap.put("infoList", JSON.toJSONString(infoList));

		System.out.println("-------- userId = "+userId);
		System.out.println("-------- infoList = "+JSON.toJSONString(infoList));

		sendRequeset(MsgId, paramMap);
	}

}
