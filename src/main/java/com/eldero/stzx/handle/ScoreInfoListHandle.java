/*
 * Loads a paged list of score records from the ScoreInfoList endpoint. loadData resets paging and
 * requests the first page with SEND_FIRST_DATA. nextPage requests each following page with
 * SEND_NEXT_PAGE until PageUtil reports the end. The inner handler keeps the accumulated list in a
 * static field and updates the end flag from each response's lastPage. It then relabels the
 * message RESPONSE_SUCCESS and forwards it to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.ScoreInfoListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class ScoreInfoListHandle extends Handle{
	
	public static final int SEND_FIRST_DATA = 2;//第一次拿数据
	public static final int RESPONSE_SUCCESS = 1;//返回成功
	public static final int SEND_NEXT_PAGE = 3;//第二次拿数据
	/**
	 * Static, so paging state and the accumulated list are shared by all instances. page must be
	 * created by initRequestData before any response arrives, since both handler cases call
	 * page.setEnd.
	 */
	private static PageUtil page; // 独立的列表加载对象
	private static ScoreInfoListRes scoreInfoListRes;
	
	private String userId; // 用户的id
	private String count; // 要几条
	private String token;
	private String type;
	
	public ScoreInfoListHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:
					// The first page replaces whatever list was stored before.
					scoreInfoListRes =  (ScoreInfoListRes) msg.obj;					
					page.setEnd(scoreInfoListRes.getLastPage());
					msg.what = RESPONSE_SUCCESS;//返回成功
					copyMsgToHandler(uihandler, msg);
					break;
				case SEND_NEXT_PAGE:
					if (scoreInfoListRes == null)
						scoreInfoListRes = (ScoreInfoListRes) msg.obj;
					else {
						// Later pages are appended to the stored list in the order they arrive.
						// The end flag is then read from the newest page.
						ScoreInfoListRes _courseListRes = (ScoreInfoListRes) msg.obj;
						scoreInfoListRes.getScoreInfoList().addAll(_courseListRes
								.getScoreInfoList());
					}
					// 设置是否是end结尾
					page.setEnd(((ScoreInfoListRes) msg.obj).getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}
		});
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
	    return ScoreInfoListRes.class;
	}
	
	
	@Override
	protected String getDefaultUrl(String url) {
		if (url == null)
			return MyApp.getInstance().getmServerAddress()+ "/ScoreInfoList";
		return super.getDefaultUrl(url);
	}
	/**
	 * 预留接口、方便直接加载
	 * 
	 * @param MsgId
	 * @param type
	 * @param token
	 * @param id
	 * @param currentPage
	 * @param count
	 */
	private void requestScoreInfoList(int MsgId, String type, String token, String id, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("type", type);
		paramMap.put("token", token);
		paramMap.put("id", id);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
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
		this.userId = usrId;
		this.count = count;
		this.token = token;
		this.type = type;

		// 初始化page对象
		page = new PageUtil();
		page.init(Integer.parseInt(count));
	}

	/**
	 * 预留接口、方便直接加载
	 * @param type
	 * @param token
	 * @param id
	 * @param currentPage
	 * @param count
	 */
	public void loadData(String type, String token, String id,String currentPage, String count) {
		// The id is stored as userId, which nextPage later sends back under "id". count sets the
		// page size, so "10" gives page.init(10).
		this.initRequestData(id, count, token, type);
	    requestScoreInfoList(SEND_FIRST_DATA, type, token, id, currentPage, count);
	}

	public boolean nextPage() {
        boolean p;
        if (page.isEnd()) {
            p = false;
        } else {
        	// Only the first page uses the caller's currentPage; later page numbers and counts
        	// come from PageUtil and are made into strings by concatenation with "".
        	requestScoreInfoList(SEND_NEXT_PAGE, type, token, userId, page.next() + "",
                    page.currentCount() + "");
            p = true;
        }
        // Returns false without sending anything once the last page was reported, and true when a
        // request was sent.
        return p;
    }
}
