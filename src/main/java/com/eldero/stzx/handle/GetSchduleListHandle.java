/*
 * Loads a schedule list page by page and keeps the pages together. initRequestData must run first:
 * it stores the user, token and page size and creates the page counter. loadData fetches a page
 * under SEND_FIRST_DATA, and nextPage fetches the following page under SEND_NEXT_PAGE until the
 * counter reports the end. The handler given to the base class stores the first page in the static
 * schduleListRes and appends later pages to it. It forwards each message to the UI as
 * RESPONSE_SUCCESS.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.SchduleListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class GetSchduleListHandle extends Handle {
	public static final int	RESPONSE_SUCCESS	=	1;
	public static final int	SEND_FIRST_DATA	=		2;
	public static final int	SEND_NEXT_PAGE	=		3;
	/**
	 * Static, so every instance shares one page counter; the latest initRequestData call decides
	 * it.
	 */
	private static PageUtil page;
	private String usrId;
	private String count;
	private String token;
	private String type;
	/**
	 * Shared by all instances. The accumulated list lives here, while each forwarded message
	 * carries only its own page.
	 */
	private static SchduleListRes schduleListRes;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return SchduleListRes.class;
	}
	public GetSchduleListHandle(final Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message _msg) {
				super.handleMessage(_msg);
				switch (_msg.what) {
				case SEND_FIRST_DATA:
					// A first-page response replaces any earlier accumulation.
					schduleListRes = (SchduleListRes)_msg.obj;

					_msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(uihandler,_msg);
					break;
				case SEND_NEXT_PAGE:
					// If nothing is stored yet, a next page simply becomes the stored result.
					if (schduleListRes == null) {
						schduleListRes = (SchduleListRes)_msg.obj;
					} else {

						SchduleListRes _courseListRes = (SchduleListRes)_msg.obj;
						schduleListRes.getScheduleList().addAll(_courseListRes.getScheduleList());
					}
					_msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(uihandler,_msg);
					break;
				}
			}
		});

	}
	@Override
	protected String getDefaultUrl(String url) {
		return  url==null?MyApp.getInstance().getmServerAddress()+"/GetScheduleList"
				:super.getDefaultUrl(url);
	}

	private void requestSchduleList(int msgID,String type,String id,String token,String currentPageId,String reqType){
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("type", type);
		paramMap.put("id", id);
		paramMap.put("token", token);
		paramMap.put("currentPageId", currentPageId);
		paramMap.put("reqType", reqType);
		sendRequeset(msgID, paramMap);
	}

	/**
	 * 初始化值
	 * @param type   用户类型
	 * @param usrId	 用户ID
	 * @param count  一页数据条数
     */
	public void initRequestData(String type,String usrId,String count,String token){
		page = new PageUtil();
		this.usrId = usrId;
		this.count = count;
		this.token = token;
		this.type = type;
		page = new PageUtil();
		// The page size comes from count, so a non-numeric count throws NumberFormatException
		// here.
		page.init(Integer.parseInt(count));
	}

	/**
	 * Uses its arguments as given and leaves the page counter alone, so it does not reset paging.
	 */
	public void loadData(String type,String id,String currentPageId,String reqType,String token){
		requestSchduleList(SEND_FIRST_DATA,type,id,token,currentPageId,reqType);
	}

	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		}
		// page.next() is sent as currentPageId and page.currentCount() as reqType. page must
		// already exist from initRequestData.
		requestSchduleList(SEND_NEXT_PAGE, type, usrId, token, page.next()+"",page.currentCount()+"");
		return true;
	}
}
