package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.inform.entity.PublishNoticeInfo;

import java.util.HashMap;
import java.util.Map;

public class PublishNoticeHandle extends Handle{

	public PublishNoticeHandle(Context mcontext, Handler uihandler) {
		// The wrapping handler forwards only what = 409 and drops every other code, so the
		// caller's uihandler sees only 412 or 413.
		super(mcontext, new Handler(){
			// 在主线程中进行消息的处理，实现Handler的handleMessage()方法，针对不同情况进行消息处理
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 409:
						PublishNoticeInfo publishNoticeInfo = (PublishNoticeInfo)msg.obj;
						// "10000" is the success code and maps to 412. Any other result code maps
						// to 413.
						if(publishNoticeInfo.getResCode().equals("10000")){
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
		return PublishNoticeInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null){
			// A null url selects the PublishNotice endpoint. Any other url is resolved by the base
			// class.
			return MyApp.getInstance().getmServerAddress()+ "/PublishNotice";
		}
		return super.getDefaultUrl(url);
	}
	
	/**
	 * 发布通知
	 * 
	 * @param MsgId 用于分发UI线程进行操作的编码
	 * @param token 用于身份认证的标志
	 * @param title 通知标题
	 * @param digest 通知摘要
	 * @param content 通知详情
	 * @param publishTime 通知发布时间
	 * @param publisherId 发布者的ID
	 * @param image 通知附件（图片）
	 * @param video 通知附件（视频）
	 */
	public void loadData(int MsgId, String token, String title, String digest,String content,String publishTime,String publisherId,String image,String video) {
		// Forwarded unchanged. MsgId must be 409 for the reply to be translated and passed on.
		requestNoticeDetail(MsgId,token,title,digest,content,publishTime,publisherId,image,video);
	}

	/**
	 * 发布通知
	 * 
	 * @param MsgId 用于分发UI线程进行操作的编码
	 * @param token 用于身份认证的标志
	 * @param title 通知标题
	 * @param digest 通知摘要
	 * @param content 通知详情
	 * @param publishTime 通知发布时间
	 * @param publisherId 发布者的ID
	 * @param image 通知附件（图片）
	 * @param video 通知附件（视频）
	 */
	private void requestNoticeDetail(int MsgId, String token, String title, String digest, String content, String publishTime, String publisherId, String image, String video) {
		// All eight fields are put under these exact keys, including a null image or video.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token",token);
		paramMap.put("title",title);
		paramMap.put("digest",digest);
		paramMap.put("content",content);
		paramMap.put("publishTime",publishTime);
		paramMap.put("publisherId",publisherId);
		paramMap.put("image",image);
		paramMap.put("video",video);
		sendRequeset(MsgId, paramMap);
	}
}
