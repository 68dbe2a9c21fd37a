/*
 * Fetches a student's homework-status list in pages and accumulates the entries of every page in
 * one static response. loadData stores the user, count and token, builds a fresh PageUtil and
 * requests the first page. nextPage keeps requesting until page.isEnd(), which follows the
 * last-page flag of the newest response. The inner Handler updates this shared state for each
 * response and then forwards the message to the UI handler under RESPONSE_SUCCESS.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.StuHomeworkStatusListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：分页请求学生作业状态列表
 */
public class StuHomeworkStatusListHandle extends Handle {

	/**
	 * Static and shared by all instances. A first-page response overwrites it, and later pages add
	 * their homework entries to its list.
	 */
	private static StuHomeworkStatusListRes stuHomeworkStatusListRes;				//stuHomeworkStatusListRes数据

	private static PageUtil page;								//分页数据

	/**
	 * These IDs travel with the request and come back as msg.what. Both are replaced by
	 * RESPONSE_SUCCESS before forwarding, so the UI handler only ever sees that one code.
	 */
	public final static int SEND_FIRST_DATA = 0x02;
	public final static int SEND_NEXT_PAGE = 0x03;
	public final static int RESPONSE_SUCCESS = 0x04;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return StuHomeworkStatusListRes.class;
	}

	private String usrId;
	private String count;
	private String token;

	public StuHomeworkStatusListHandle(Context mcontext, final Handler uihandler) {
		super(mcontext, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				StuHomeworkStatusListRes _courseListRes;
				switch (msg.what) {
					case SEND_FIRST_DATA:
						stuHomeworkStatusListRes = (StuHomeworkStatusListRes) (msg.obj);
						page.setEnd(stuHomeworkStatusListRes.getLastPage());
						msg.what = RESPONSE_SUCCESS;
						copyMsgToHandler(uihandler, msg);
						break;
					case SEND_NEXT_PAGE:
						// When no first page has been stored, a later page becomes the base object
						// instead of being merged.
						if (stuHomeworkStatusListRes == null) {
							stuHomeworkStatusListRes = (StuHomeworkStatusListRes) msg.obj;
						} else {
							_courseListRes = (StuHomeworkStatusListRes) (msg.obj);
							stuHomeworkStatusListRes.getHomeworkStatusList().addAll(
									_courseListRes.getHomeworkStatusList());
						}

						// The end flag comes from the page just received, so paging stops as soon
						// as any response reports its last page.
						page.setEnd(((StuHomeworkStatusListRes) msg.obj).getLastPage());
						msg.what = RESPONSE_SUCCESS;
						// msg.obj is still the single received page here, while the merged entries
						// live in stuHomeworkStatusListRes.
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
					+ "/StuHomeworkStatusList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	/*
	 * @method : requestStuHomeworkStatusList
	 * @function : 请求学生作业状态列表
	 */
	private void requestStuHomeworkStatusList(int msgID, String stuId, String token, String currentPage, String count) {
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
		// Integer.parseInt throws for a count that is not a number, and then loadData sends
		// nothing.
		page.init(Integer.parseInt(count));
	}


	/**
	 * 请求第一页数据
	 */
	public void loadData(String userId, String currentPage, String count, String token) {
		initRequestData(userId, count, token);
		// For example, loadData("u1", "1", "20", "t") sends stuId "u1", currentPage "1" and count
		// "20", and page starts with a size of 20.
		requestStuHomeworkStatusList(SEND_FIRST_DATA, usrId, token, currentPage, count);
	}

	/**
	 * 加载下一页
	 *
	 */
	public boolean nextPage() {
		// Returns false without sending anything once the end flag has been set, so callers can
		// stop asking for more.
		if (page.isEnd()) {
			return false;
		} else {

			requestStuHomeworkStatusList(SEND_NEXT_PAGE, usrId, token, "" + page.next(), ""
					+ page.currentCount());

			return true;
		}
	}

}
