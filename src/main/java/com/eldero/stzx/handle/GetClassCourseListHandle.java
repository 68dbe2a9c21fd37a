/*
 * Pages through a class's course list from /GetClassCourseList. loadData resets the shared
 * PageUtil from count and requests the page the caller names; nextPage then asks for page.next()
 * until a reply marks the last page. Replies reach the internal Handler, which keeps the first
 * page in classCourseListRes, appends later pages to it, updates the end flag and relays each
 * message as RESPONSE_SUCCESS. page and classCourseListRes are static, so all instances share
 * them, and page is null until loadData or initRequestData has run.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.ClassCourseListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class GetClassCourseListHandle extends Handle {
	public final static int SEND_FIRST_DATA = 2;
	public final static int RESPONSE_SUCCESS = 1;
	public final static int SEND_NEXT_PAGE = 3;

	private static PageUtil page;

	public GetClassCourseListHandle(final Context context, final Handler handler) {
		super(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:
					classCourseListRes = (ClassCourseListRes) msg.obj;
					page.setEnd(classCourseListRes.getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(handler, msg);
					break;
				case SEND_NEXT_PAGE:
					if (classCourseListRes == null) {
						classCourseListRes = (ClassCourseListRes) msg.obj;
					} else {
						ClassCourseListRes _courseListRes = (ClassCourseListRes) msg.obj;
						// The stored list grows, but msg.obj still holds only the new page, so the
						// caller's handler receives just that page's courses.
						classCourseListRes.getCourseList().addAll(
								_courseListRes.getCourseList());
					}

					// Reads the end flag from the reply just received; when the stored list was
					// null, this reply is now the stored list itself.
					page.setEnd(((ClassCourseListRes) msg.obj).getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(handler, msg);
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return ClassCourseListRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/GetClassCourseList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	private static ClassCourseListRes classCourseListRes;
	private String usrId;
	private String token;
	private String count;

	private void requestClassCourseList(int msgID, String classId,
			String token, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("classId", classId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);

		sendRequeset(msgID, paramMap);
	}

	/**
	 * The first argument is kept in usrId; through loadData it holds the class id that nextPage
	 * sends again. Integer.parseInt throws NumberFormatException if count is not a whole number.
	 */
	public void initRequestData(String usrId, String count, String token) {
		page = new PageUtil();
		this.usrId = usrId;
		this.count = count;
		this.token = token;
		page = new PageUtil();
		page.init(Integer.parseInt(count));
	}

	/**
	 * The first request sends the caller's currentPage rather than a number drawn from page.
	 */
	public void loadData(String classId,String token, String currentPage, String count) {
		initRequestData(classId, count, token);
		requestClassCourseList(SEND_FIRST_DATA, classId, token, currentPage, count);
	}

	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		}
		// usrId here is the class id stored by loadData.
		requestClassCourseList(SEND_NEXT_PAGE, usrId, token, "" + page.next(),
				"" + page.currentCount());

		return true;
	}
}
