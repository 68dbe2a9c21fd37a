/*
 * Requests the details of one notice from the NoticeDetail endpoint and passes the result on to
 * the caller's handler. The base class is given an inner handler instead of the caller's. That
 * handler acts only on messages whose what is 409. It relabels them 412 when the bean's result
 * code is "10000" and 413 otherwise, then copies them to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.inform.entity.NoticeDetailInfo;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailHandle extends Handle{

	public NoticeDetailHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler(){
			// 在主线程中进行消息的处理，实现Handler的handleMessage()方法，针对不同情况进行消息处理
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with any other what value are not forwarded to the caller.
				switch(msg.what){
					case 409:
						NoticeDetailInfo noticeDetailInfo = (NoticeDetailInfo)msg.obj;
						if(noticeDetailInfo.getResCode().equals("10000")){
							msg.what = 412;
						}else{
							msg.what = 413;
						}
						copyMsgToHandler(uihandler, msg);
						break;
					default:
						break;
				}
			}
		});
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
		return NoticeDetailInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null){
			return MyApp.getInstance().getmServerAddress()+ "/NoticeDetail";
		}
		return super.getDefaultUrl(url);
	}

	/**
	 * userId, token and noticeId are sent under the same key names, with MsgId as the request id.
	 */
	public void loadData(int MsgId, String userId, String token,String noticeId) {
		requestNoticeDetail(MsgId,userId,token,noticeId);
	}
	
	/**
	 * 查看通知详情
	 * 
	 * @param MsgId 用于分发UI线程进行操作的编码
	 * @param userId 用户ID
	 * @param token 用户身份令牌
	 * @param noticeId 通知的ID
	 */
	private void requestNoticeDetail(int MsgId, String userId, String token,String noticeId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("noticeId", noticeId);
		sendRequeset(MsgId, paramMap);
	}
	
}
