/*
 * Fetches a user's course status list page by page from the server's /CourseStatusList endpoint
 * and feeds an ExpandableListPageView that asks for more as the user scrolls. loadData resets the
 * PageUtil and requests the first page; the view then calls onPageChanging, which goes through
 * nextPage to request the following page while canLoadData reports pages left. Replies arrive on
 * the internal Handler, which stores or appends them into courseStatusListRes, records the
 * last-page flag in page and relays the message to the caller's handler as RESPONSE_SUCCESS.
 * Because page and courseStatusListRes are static, every instance shares one paging state and one
 * accumulated list.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseStatusListRes;
import com.eldero.stzx.ui.adapter.StudyRecordManageAdapter;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CourseStatusListHandle extends Handle implements ExpandableListPageView.OnPageLoadListener {
	private static ExpandableListPageView elpv;
	/**
	 * Weakly held, so the list view and its screen can be collected once closed.
	 */
	private static WeakReference<ExpandableListPageView> elpvRef;
	/**
	 * Message ids: SEND_FIRST_DATA and SEND_NEXT_PAGE tag outgoing requests so the internal
	 * handler can tell them apart, and both are rewritten to RESPONSE_SUCCESS before they reach
	 * the caller's handler.
	 */
	public final static int SEND_FIRST_DATA = 2;
	public final static int RESPONSE_SUCCESS = 1;
	public final static int SEND_NEXT_PAGE = 3;
	private StudyRecordManageAdapter adapter;



	public ExpandableListPageView getElpv() {
		return elpvRef == null ? null : elpvRef.get();
	}

	/**
	 * Registers this object as the view's page-load listener and sets its page size from count.
	 * count stays 0 until initRequestData runs, which loadData does with 10.
	 */
	public void setElpv(ExpandableListPageView elpv,
			StudyRecordManageAdapter adapter) {
		elpvRef = new WeakReference<ExpandableListPageView>(elpv);
		this.adapter = adapter;
		elpv.setOnPageLoadListener(this);
		elpv.setPageSize(count);
	}

	private static PageUtil page;

	public CourseStatusListHandle(final Context context, final Handler handler) {
		super(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:

					// A first page replaces whatever list an earlier load left in the shared
					// static field.
					courseStatusListRes = (CourseStatusListRes) msg.obj;
					msg.what = RESPONSE_SUCCESS;
					page.setEnd(courseStatusListRes.getLastPage());
					copyMsgToHandler(handler, msg);
					break;
				case SEND_NEXT_PAGE:
					// Null only when a next-page reply arrives before any first-page reply; the
					// reply then becomes the stored list as it is.
					if (courseStatusListRes == null) {
						courseStatusListRes = (CourseStatusListRes) msg.obj;
					} else {
						// Appends the new page's courses to the stored list and forwards the
						// merged object, so with 10-item pages the caller receives 10, then 20,
						// then 30 items.
						CourseStatusListRes _courseListRes = (CourseStatusListRes) msg.obj;
						courseStatusListRes.getCourseList().addAll(
								_courseListRes.getCourseList());
						courseStatusListRes.setLastPage(_courseListRes.getLastPage());
						msg.obj = courseStatusListRes;
					}

					// The end flag comes from the latest page, because setLastPage above copied it
					// into the stored list.
					page.setEnd(courseStatusListRes.getLastPage());
					// The view is null until setElpv has been called, or once it has been collected.
					ExpandableListPageView view = elpvRef == null ? null : elpvRef.get();
					if (view != null)
						view.loadDataSuccess();
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(handler, msg);
					break;
				}
			}
		});

		// page is static, so building a second instance resets paging for the first one too;
		// loadData later replaces this PageUtil with one initialised to 10.
		page = new PageUtil();
		page.init(1);
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseStatusListRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			return MyApp.getInstance().getmServerAddress() + "/CourseStatusList";
		} else {
			return super.getDefaultUrl(url);
		}
	}

	private static CourseStatusListRes courseStatusListRes;
	private String usrId;
	private String token;
	private int count;

	private void requestCourseStatusList(int msgID, String userId,
			String currentPage, String count, String token) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("token", token);
		paramMap.put("userId", userId);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);

		sendRequeset(msgID, paramMap);
	}

	/**
	 * Replaces the shared PageUtil with a fresh one initialised to count and stores the user,
	 * count and token.
	 */
	public void initRequestData(String usrId, int count, String token) {
		page = new PageUtil();
		this.usrId = usrId;
		this.count = count;
		this.token = token;
		page = new PageUtil();
		page.init(count);
	}

	/**
	 * Reads the user id and token from SiTuTools and uses a page size of 10; the page number and
	 * count sent come from page.next() and page.currentCount() after the reset.
	 */
	public void loadData() {
		initRequestData(SiTuTools.getUserId(), 10, SiTuTools.getToken());
		requestCourseStatusList(SEND_FIRST_DATA, SiTuTools.getUserId(), "" + page.next(), ""
				+ page.currentCount(),SiTuTools.getToken());
	}

	/**
	 * Returns false without a request once a reply has marked the last page; otherwise it asks for
	 * page.next() and returns true before the reply arrives.
	 */
	public boolean nextPage() {
		if (page.isEnd()) {
			return false;
		}
		requestCourseStatusList(SEND_NEXT_PAGE, SiTuTools.getUserId(), "" + page.next(), ""
				+ page.currentCount(),SiTuTools.getToken());
		return true;
	}

	
	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		nextPage();
	}

	@Override
	public boolean canLoadData() {
		return !page.isEnd();
	}

	
}
