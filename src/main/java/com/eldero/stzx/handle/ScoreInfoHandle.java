/*
 * Fetches one score record from the ScoreInfo endpoint. loadData sends the request with id
 * SEND_FIRST_DATA. The inner handler stores the returned bean in the static scoreInfoRes, relabels
 * the message RESPONSE_SUCCESS and copies it to the caller's handler. initRequestData records
 * query fields and sets up a PageUtil with a page size; loadData does not call it.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.ScoreInfoRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class ScoreInfoHandle extends Handle{
	
	public static final int SEND_FIRST_DATA = 2;//第一次拿数据
	public static final int RESPONSE_SUCCESS = 1;//返回成功
	public static final int SEND_NEXT_PAGE = 3;//第二次拿数据
	/**
	 * Static, so one PageUtil and one stored result are shared by every instance of this class; a
	 * call to initRequestData on any instance replaces the page object.
	 */
	private static PageUtil page; // 独立的列表加载对象
	private static ScoreInfoRes scoreInfoRes;
	
	private String usrId; // 用户的id
	private String count; // 要几条
	private String token;
	private String type;
	
	public ScoreInfoHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:
					scoreInfoRes =  (ScoreInfoRes) msg.obj;					
					msg.what = RESPONSE_SUCCESS;//返回成功
					copyMsgToHandler(uihandler, msg);
					break;				
				}
			}
		});
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
	    return ScoreInfoRes.class;
	}
	
	
	@Override
	protected String getDefaultUrl(String url) {
		if (url == null)
			return MyApp.getInstance().getmServerAddress()+ "/ScoreInfo";
		return super.getDefaultUrl(url);
	}
	/**
	 * 预留接口、方便直接加载
	 * 
	 * @param MsgId
	 * @param scoreInfoId
	 * @param token
	 * @param type
	 * @param stuId
	 */
	private void requestScoreInfo(int MsgId, String scoreInfoId, String token, String type, String stuId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("scoreInfoId", scoreInfoId);
		paramMap.put("token", token);
		paramMap.put("type", type);
		// The student id is sent under the key "id".
		paramMap.put("id", stuId);
		sendRequeset(MsgId, paramMap);
	}
	
	/**
	 * 使用字符串方式，方便初始化时使用
	 * 
	 * @param usrId
	 * @param count
	 * @param token
	 * @param type
	 */
	public void initRequestData(String usrId, String count, String token,
			String type) {
		page = new PageUtil();// 重置页码数据
		this.usrId = usrId;
		this.count = count;
		this.token = token;
		this.type = type;

		// 初始化page对象
		page = new PageUtil();
		// count must be a decimal integer string: "10" gives page.init(10), while "ten" throws
		// NumberFormatException.
		page.init(Integer.parseInt(count));
	}

	/**
	 * 预留接口、方便直接加载
	 * @param scoreInfoId 成绩ID
	 * @param token
	 * @param type
	 * @param stuId
	 */
	public void loadData(String scoreInfoId, String token, String type,
			String stuId) {
	    // SEND_FIRST_DATA is the only case the inner handler handles, so this id is what lets the
	    // result reach the caller.
	    requestScoreInfo(SEND_FIRST_DATA, scoreInfoId, token, type, stuId);
	}

}
