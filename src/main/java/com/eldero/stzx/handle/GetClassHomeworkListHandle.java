/*
 * Pages through a class's homework list from /GetClassHomeworkList. loadData resets the shared
 * PageUtil from count and asks for the caller's page; nextPage requests page.next() until a reply
 * marks the last page. The internal Handler stores the first reply in classHomeworkListRes,
 * appends the homework of later replies to it, updates the end flag and relays each message as
 * RESPONSE_SUCCESS. page and the stored list are static and shared, and page stays null until
 * loadData or initRequestData runs.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.ClassHomeworkListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class GetClassHomeworkListHandle extends Handle {
	public final static int SEND_FIRST_DATA = 2;
	public final static int RESPONSE_SUCCESS = 1;
	public final static int SEND_NEXT_PAGE = 3;

	private static PageUtil page;

	public GetClassHomeworkListHandle(final Context context, final Handler handler) {
		super(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:
					classHomeworkListRes = (ClassHomeworkListRes) msg.obj;
					page.setEnd(classHomeworkListRes.getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(handler, msg);
					break;
				case SEND_NEXT_PAGE:
					if (classHomeworkListRes == null) {
						classHomeworkListRes = (ClassHomeworkListRes) msg.obj;
					} else {
						ClassHomeworkListRes _courseListRes = (ClassHomeworkListRes) msg.obj;
						// The merged list stays in the static field; msg.obj keeps only the newly
						// received page, and that is what the caller's handler gets.
						classHomeworkListRes.getHomeworkList().addAll(
								_courseListRes.getHomeworkList());
					}

					// When the stored list was null, msg.obj is that list, so in both branches the
					// flag comes from the newest reply.
					page.setEnd(((ClassHomeworkListRes) msg.obj).getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(handler, msg);
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return ClassHomeworkListRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/GetClassHomeworkList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	private static ClassHomeworkListRes classHomeworkListRes;
	private String usrId;
	private String token;
	private String count;

	private void requestClassTeacherList(int msgID, String classId, String token, String currentPage,
			String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("classId", classId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);

		sendRequeset(msgID, paramMap);
	}

	/**
	 * usrId receives the class id when called from loadData; parseInt fails with
	 * NumberFormatException on a non-numeric count.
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
	 * The first request uses the caller's currentPage; page.next() is only used by nextPage.
	 */
	public void loadData(String classId, String token, String currentPage, String count) {
		initRequestData(classId, count, token);
		requestClassTeacherList(SEND_FIRST_DATA, classId, token, currentPage, count);
	}

	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		}
		// Sends the class id stored in usrId with the token from the last loadData.
		requestClassTeacherList(SEND_NEXT_PAGE, usrId, token, "" + page.next(),
				"" + page.currentCount());

		return true;
	}
}
