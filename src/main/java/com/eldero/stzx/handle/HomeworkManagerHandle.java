/*
 * Loads a paged homework list for a teacher (user type 0) or a student (user type 1) and passes
 * each result to the caller's handler. loadData stores the user type, user id, token, page size
 * and a fresh PageUtil, then posts the first request under the caller's message id. nextPage posts
 * each later page under 411, and the ExpandableListPageView triggers it through onPageChanging.
 * The internal handler stores a 409 response as the first page and appends each later page's list
 * to it. It relabels the message 412 on result code "10000" and 413 otherwise, then copies it on.
 * User type, page state, view reference and accumulated lists are static, so every instance shares
 * them.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.StuHomeworkManagerInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity.TeaHomeworkManagerInfo;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HomeworkManagerHandle extends Handle implements ExpandableListPageView.OnPageLoadListener{
	
	/**
	 * Accumulated teacher list; 411 responses are appended here, so page handling is skipped while
	 * it is still null.
	 */
	private static TeaHomeworkManagerInfo mTeaHomeworkManagerInfo = null;
	private static StuHomeworkManagerInfo mStuHomeworkManagerInfo = null;
	/**
	 * Held weakly so this static field does not keep the view alive; each use checks for a cleared
	 * reference.
	 */
	private static WeakReference<ExpandableListPageView> elpvRef;
	private static PageUtil page;
	/**
	 * Picks the response class, URL and handler branch; any value other than 0 or 1 matches no
	 * branch.
	 */
	private static int mUserType;//教师：0    学生：1
	
	private String usrId;
	private String token;
	/**
	 * Page size parsed from the count string, reused by every next-page request and handed to the
	 * view as its page size.
	 */
	private int count;

	public HomeworkManagerHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only a response posted under 409 is stored as the first page, so the first
				// loadData call needs message id 409 for later pages to have a list to append to.
				case 409:
					System.out.println("-------- ConstValue.REQUEST_LOAD_DATA ---");
					if (mUserType == 0) {
						mTeaHomeworkManagerInfo = (TeaHomeworkManagerInfo)msg.obj;
						if (mTeaHomeworkManagerInfo.getResCode().equals("10000")) {
							// The server's last-page flag decides whether nextPage sends any more
							// requests.
							page.setEnd(mTeaHomeworkManagerInfo.getLastPage());
							msg.what = 412;
						} else {
							msg.what = 413;
						}
					} else if (mUserType == 1) {
						mStuHomeworkManagerInfo = (StuHomeworkManagerInfo)msg.obj;
						if (mStuHomeworkManagerInfo.getResCode().equals("10000")) {
							page.setEnd(mStuHomeworkManagerInfo.getLastPage());
							msg.what = 412;
						} else {
							msg.what = 413;
						}
					}
					// Forwarded with the rewritten what (412 or 413); with an unknown user type
					// the message keeps 409.
					Handle.copyMsgToHandler(uihandler, msg);
					break;
				case 411:
					// next page: append it to the list loaded so far
					if (mUserType == 0&& mTeaHomeworkManagerInfo!=null ) {
						TeaHomeworkManagerInfo mTeaPerpageInfo = (TeaHomeworkManagerInfo) msg.obj;
						if (mTeaPerpageInfo.getResCode().equals("10000")) {
							String isLastPage = mTeaPerpageInfo.getLastPage();
							System.out.println("-------- isLastPage " + isLastPage);
							mTeaHomeworkManagerInfo.setLastPage(isLastPage);
							// obj is replaced by the whole list, so the caller gets every row so
							// far: a first page of 10 plus a second of 10 arrives as 20 items.
							mTeaHomeworkManagerInfo.getHomeworkList().addAll(mTeaPerpageInfo.getHomeworkList());
							msg.obj=mTeaHomeworkManagerInfo;
							page.setEnd(isLastPage);
							System.out.println("----------- page end = " + page.isEnd());
							ExpandableListPageView elpv = elpvRef == null ? null : elpvRef.get();
							if (elpv != null) {
								elpv.loadDataSuccess();
							}
							msg.what = 412;
						}else {
							msg.what = 413;
						}
						// On a failed page the 413 message still carries that page's response as
						// obj.
						Handle.copyMsgToHandler(uihandler, msg);
					} else if (mUserType == 1&& mStuHomeworkManagerInfo!=null ) {
						StuHomeworkManagerInfo mStuPerpageInfo = (StuHomeworkManagerInfo) msg.obj;
						if (mStuPerpageInfo.getResCode().equals("10000")) {
							String isLastPage = mStuPerpageInfo.getLastPage();
							mStuHomeworkManagerInfo.setLastPage(isLastPage);
							mStuHomeworkManagerInfo.getHomeworkList().addAll(mStuPerpageInfo.getHomeworkList());
							msg.obj=mStuHomeworkManagerInfo;
							page.setEnd(isLastPage);
							ExpandableListPageView elpv = elpvRef == null ? null : elpvRef.get();
							if (elpv != null) {
								elpv.loadDataSuccess();
							}
							msg.what = 412;
						}else {
							msg.what = 413;
						}
						Handle.copyMsgToHandler(uihandler, msg);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		// Depends on the static user type, so initRequestData must run before a request is sent,
		// as loadData does.
		return mUserType==0?TeaHomeworkManagerInfo.class:mUserType==1?StuHomeworkManagerInfo.class:null;
	}

	@Override
	protected String getDefaultUrl(String url) {
		System.out.println("enter in getDefaultUrl ----" + url);
		// A null url means the default endpoint; with an unknown user type it stays null.
		if (url == null) {
			if (mUserType == 0) {
				url = MyApp.getInstance().getmServerAddress() + "/HomeworkList";
			} else if (mUserType == 1) {
				url = MyApp.getInstance().getmServerAddress() + "/StuHomeworkList";
			}
			
			System.out.println("get----"+ url);
		} else {
			url = super.getDefaultUrl(url);
		}
		return url;
	}
	
	/**
	 * Order matters: initRequestData sets the user type and page state that productionBean,
	 * getDefaultUrl and the handler read.
	 */
	public void loadData(int mUserType, int MsgId, String usrId, String token, String currentPage, String count) {
		initRequestData(mUserType, usrId, token, currentPage, count);
		requestHomeworkList(MsgId,usrId, token, currentPage, count);
	}
	
	public void initRequestData(int mUserType, String usrId, String token, String currentPage, String count) {
		HomeworkManagerHandle.mUserType = mUserType;
		this.usrId = usrId;
		this.token = token;
		// Integer.valueOf throws NumberFormatException for a non-numeric count or page, before any
		// request is sent.
		this.count = Integer.valueOf(count).intValue();
		// A new PageUtil on each call resets the end flag left by an earlier list.
		page = new PageUtil();
		page.initCurPage(Integer.valueOf(currentPage).intValue());
	}
	
	private void requestHomeworkList(int MsgId,String usrId,String token,String currentPage,String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", usrId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
		sendRequeset(MsgId, paramMap);
	}


	public ExpandableListPageView getElpv() {
		return elpvRef == null ? null : elpvRef.get();
	}


	public void setElpv(ExpandableListPageView elpv) {
		// Uses count for the page size, so call this after loadData or the view gets 0.
		HomeworkManagerHandle.elpvRef = new WeakReference<ExpandableListPageView>(elpv);
		elpv.setOnPageLoadListener(this);
		elpv.setPageSize(count);
	}


	public boolean nextPage() {
		boolean b = true;
		// page is created in initRequestData, which must have run first; once the end flag is set
		// no request goes out and false is returned.
		if(page.isEnd()){
			b = false;
		} else {
			// Reuses the stored user id and token; page.next() supplies the page number.
			requestHomeworkList(411,usrId,token,Integer.toString(page.next()),
					Integer.toString(count));
		}
		return b;
	}
	
	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		// The view's pageSize and pageIndex are ignored; the page number comes from PageUtil.
		nextPage();
	}
	@Override
	public boolean canLoadData() {
		return !page.isEnd();
	}
}
