/*
 * Loads a teacher's per-class handling details for one homework item in pages and merges later
 * pages into the first response. loadData records the request parameters and a new PageUtil, then
 * sends the first request under the caller's message ID, which the inner Handler only handles as
 * 409. Later pages are requested under ID 411, either directly through nextPage or when the
 * attached ExpandableListPageView calls onPageChanging. The merged response and page are both
 * static, so all instances share them, and page stays null until loadData has run.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkTreatDetailsInfo;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：请求老师作业处理详情列表，并处理结果
 */

public class TeaHomeworkTreatDetailsHandle extends Handle implements ExpandableListPageView.OnPageLoadListener {

	private static TeaHomeworkTreatDetailsInfo mTeaHomeworkTreatDetailsInfo = null;
	private ExpandableListPageView mExpandableListPageView = null;
	private String mTeaDetailsType = null;
	private String mUserId = null;
	private String mHomeworkId = null;
	private String token = null;
	private int count;

	private static PageUtil page;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return TeaHomeworkTreatDetailsInfo.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress()
					+ "/HomeworkStatus";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	public TeaHomeworkTreatDetailsHandle(Context mcontext, final Handler uihandler) {super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				TeaHomeworkTreatDetailsInfo mTeaPerpageInfo = null;

				switch (msg.what) {
				case 409:
					mTeaHomeworkTreatDetailsInfo = (TeaHomeworkTreatDetailsInfo) msg.obj;
					// The first page becomes the merged base, and its last-page flag decides
					// whether nextPage sends anything more.
					page.setEnd(mTeaHomeworkTreatDetailsInfo.getLastPage());
					msg.what = 412;
					copyMsgToHandler(uihandler, msg);
					break;

				case 411:
					// A later page that arrives before any first page is dropped without being
					// forwarded.
					if (mTeaHomeworkTreatDetailsInfo != null)
					{
						mTeaPerpageInfo = (TeaHomeworkTreatDetailsInfo) msg.obj;
						if(mTeaPerpageInfo.getResCode().equals("10000"))
						{
							String isLastPage = mTeaPerpageInfo.getLastPage();
							page.setEnd(isLastPage);
							mTeaHomeworkTreatDetailsInfo.setLastPage(isLastPage);
							mTeaHomeworkTreatDetailsInfo.getClassList().addAll(mTeaPerpageInfo.getClassList());
							// Here the UI receives the merged object under 412, so it always sees
							// the full list. For any result code other than "10000", it receives
							// this page's own object under 413.
							msg.obj = mTeaHomeworkTreatDetailsInfo;
							msg.what = 412;
						}
						else
							msg.what = 413;
						copyMsgToHandler(uihandler, msg);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	public void loadData(int MsgId, String type, String userId, String homeworkId,	String token, String currentPage, String count) {
		initRequestData(type, userId, homeworkId, token, currentPage, count);
		requestTreatList(MsgId, userId, homeworkId, token, mTeaDetailsType, currentPage, count);
	}

	/**
	 * 初始化参数和分页
	 * @param type
	 * @param userId
	 * @param homeworkId
	 * @param token
	 * @param currentPage
	 * @param count
     */
	public void initRequestData(String type, String userId, String homeworkId, String token, String currentPage, String count){
		// Maps "assign" to "0", "hand" to "1" and "mark" to "2". Any other type leaves
		// mTeaDetailsType as it was, which is null on the first call.
		if (type.equals("assign"))
			this.mTeaDetailsType = "0";
		else if (type.equals("hand"))
			this.mTeaDetailsType = "1";
		else if (type.equals("mark"))
			this.mTeaDetailsType = "2";
		this.mUserId = userId;
		this.mHomeworkId = homeworkId;
		this.token = token;
		// Integer.valueOf throws NumberFormatException for a non-numeric count or currentPage,
		// before any request is sent.
		this.count = Integer.valueOf(count);
		page = new PageUtil();
		page.initCurPage(Integer.valueOf(currentPage));
	}

	private void requestTreatList(int MsgId, String userId, String homeworkId,	String token, String mTeaDetailsType, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		paramMap.put("homeworkId", homeworkId);
		paramMap.put("type", mTeaDetailsType);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
		sendRequeset(MsgId, paramMap);
	}

	public ExpandableListPageView getElpv() {
		return mExpandableListPageView;
	}

	public void setElpv(ExpandableListPageView elpv) {
		mExpandableListPageView = elpv;
		elpv.setOnPageLoadListener(this);
		// Uses the count set by initRequestData, so calling this before loadData gives the view a
		// page size of 0.
		elpv.setPageSize(count);
	}

	/**
	 * 加载下一页
	 * 
	 * @return
	 */
	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		} else {
			// Always uses ID 411 so the inner Handler merges the result. The count is the size
			// given to loadData, for example "10".
			requestTreatList(411, mUserId, mHomeworkId, token, mTeaDetailsType, Integer.toString(page.next()), Integer.toString(count));

			return true;
		}
	}

	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		// Both arguments are ignored, so paging follows page rather than the view's own index.
		nextPage();
	}

	@Override
	public boolean canLoadData() {
		// Needs page to exist, so loadData must run before the view asks.
		return !page.isEnd();
	}
}
