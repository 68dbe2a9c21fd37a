/*
 * Requests a student's course-status list one page at a time and keeps every page received so far
 * merged in a static response object. loadData resets the paging state and asks for the first
 * page. nextPage asks for later pages until the last-page flag from the newest response, passed to
 * page.setEnd, marks the end. The inner Handler matches each response by the message ID it was
 * requested with, updates the shared state, and forwards the message to the UI handler as
 * RESPONSE_SUCCESS.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.StuCourseStatusListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：分页请求学生课程状态列表
 */
public class StuCourseStatusListHandle extends Handle {

	/**
	 * Static, so every instance shares it. A first-page response replaces it, and each later
	 * page's entries are appended to its course list.
	 */
	private static StuCourseStatusListRes stuCourseStatusListRes;				//courseStatusListRes数据

	private static PageUtil page;								//分页数据

	/**
	 * Sent as the request message ID and matched in the inner Handler. Both IDs are rewritten to
	 * RESPONSE_SUCCESS, so the UI handler cannot tell a first page from a later one by what.
	 */
	public final static int SEND_FIRST_DATA = 0x02;
	public final static int SEND_NEXT_PAGE = 0x03;
	public final static int RESPONSE_SUCCESS = -1;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return StuCourseStatusListRes.class;
	}

	private String usrId;
	private String count;
	private String token;


	public StuCourseStatusListHandle(Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				StuCourseStatusListRes _courseListRes;
				switch (msg.what) {
					case SEND_FIRST_DATA:
						stuCourseStatusListRes = (StuCourseStatusListRes) (msg.obj);
						page.setEnd(stuCourseStatusListRes.getLastPage());
						msg.what = RESPONSE_SUCCESS;
						copyMsgToHandler(uihandler, msg);
						break;
					case SEND_NEXT_PAGE:
						// A later page that arrives with no stored first page becomes the base
						// list instead of being appended.
						if (stuCourseStatusListRes == null) {
							stuCourseStatusListRes = (StuCourseStatusListRes) msg.obj;
						} else {
							_courseListRes = (StuCourseStatusListRes) (msg.obj);
							stuCourseStatusListRes.getCourseStatusList().addAll(
									_courseListRes.getCourseStatusList());
						}

						// The forwarded msg.obj stays this single page. The merged list exists
						// only in stuCourseStatusListRes.
						page.setEnd(((StuCourseStatusListRes) msg.obj).getLastPage());
						msg.what = RESPONSE_SUCCESS;
						copyMsgToHandler(uihandler, msg);
						break;
				}

			}
		});
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress()
					+ "/StuCourseStatusList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	/*
	 * @method : requestStuCourseStatusList
	 * @function : 请求学生课程状态列表
	 */
	private void requestStuCourseStatusList(int msgID, String stuId, String token, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("stuId", stuId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
		sendRequeset(msgID, paramMap);
	}

	/**
	 * 初始化参数和分页
	 * @param usrId
	 * @param count
	 */
	public void initRequestData(String usrId, String count, String token){
		page = new PageUtil();
		this.usrId = usrId;
		this.count = count;
		this.token = token;
		page = new PageUtil();
		// A non-numeric count makes Integer.parseInt throw here, before any request is sent.
		page.init(Integer.parseInt(count));
	}


	/**
	 * 请求第一页数据
	 */
	public void loadData(String userId, String currentPage, String count, String token) {
		initRequestData(userId, count, token);
		// For loadData("u1", "1", "10", "t") the request carries stuId "u1", currentPage "1" and
		// count "10", and page is initialised with 10.
		requestStuCourseStatusList(SEND_FIRST_DATA, usrId, token,currentPage, count);
	}

	/**
	 * 加载下一页
	 *
	 */
	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		} else {

			// The page number is whatever page.next() returns, and the count is
			// page.currentCount(), both sent as strings.
			requestStuCourseStatusList(SEND_NEXT_PAGE, usrId, token, "" + page.next(), ""
					+ page.currentCount());

			return true;
		}
	}

}
