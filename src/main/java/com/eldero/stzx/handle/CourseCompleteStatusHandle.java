/*
 * Loads course status data with request type "1" page by page and merges the pages for an
 * expandable list view. initRequestData creates the pager and stores the course id, token and page
 * size. loadData reinitialises that pager with the same size and asks for the first page, and
 * later pages come through nextPage when the list view's page-load callbacks fire. The internal
 * Handler stores or appends each reply's class list, updates the pager's end flag from the reply,
 * and forwards UI_DATA_CHANGED to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ExpandableListView;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseStatusRes;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseCompleteStatusHandle extends Handle implements ExpandableListPageView.OnPageLoadListener {

	public final static int UI_DATA_CHANGED = -1;
	public final static int REQUEST_LOAD_DATA = 1;
	public final static int REQUEST_NEXT_DATA = 2;
	
	private String courseId, token;
	private int count;
	
	private CourseStatusRes CourseStatusRes;
	private ExpandableListView elpv;
	
	public ExpandableListView getElpv() {
		return elpv;
	}
	
	public CourseStatusRes getCourseStatusRes() {
		return CourseStatusRes;
	}

	public void setElpv(ExpandableListView elpv) {
		this.elpv = elpv;
	}

	private PageUtil page;
	
	public CourseCompleteStatusHandle(Context mcontext, Handler uihandler) {
		super(mcontext, null);
		// The name uihandler inside this Handler is the constructor parameter, so forwarded
		// replies go to the caller.
		this.uihandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				
				// The first page overwrites any stored result before the end flag is read from it.
				case REQUEST_LOAD_DATA: {
					CourseStatusRes = (CourseStatusRes) msg.obj;
					msg.what  = UI_DATA_CHANGED;
					page.setEnd(CourseStatusRes.getLastPage());
					copyMsgToHandler(uihandler, msg);
					break;
				}				
				// A next-page reply appends its class list to the stored one, or becomes the
				// stored result if none exists yet. The end flag comes from the reply itself.
				case REQUEST_NEXT_DATA: {
					if(CourseStatusRes == null) {
						CourseStatusRes = (CourseStatusRes) msg.obj;
					} else {
						CourseStatusRes _CourseStatusRes = (CourseStatusRes) msg.obj;
						CourseStatusRes.getClassList().addAll(_CourseStatusRes.getClassList());
					}
					page.setEnd(((CourseStatusRes) msg.obj).getLastPage());
					msg.what  = UI_DATA_CHANGED;
					
					copyMsgToHandler(uihandler, msg);
					break;
				}
				
				
				// Unlisted codes are swallowed here.
				default:
					break;
				}
			}

		};
	}


	public void initRequestData(String courseId, String token, int count){
		page = new PageUtil();
		this.courseId = courseId;
		this.token = token;
		this.count = count;
		page = new PageUtil();
		page.init(count);
	}
		
	public PageUtil getPage() {
		return page;
	}
	
	public void requestCourseList(int msgId,String courseId, String token, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();				
		paramMap.put("courseId", courseId);
		paramMap.put("token", token);	
		paramMap.put("type", "1");
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);	
		sendRequeset(msgId, paramMap);
	}

	/**
	 * Reuses the pager made by initRequestData rather than creating one, so initRequestData must
	 * have been called first.
	 */
	public void loadData() {
		page.init(count);
		requestCourseList(REQUEST_LOAD_DATA, courseId, token, ""+page.next(), ""+page.currentCount());
	}
	
	/**
	 * At the end of the list no request is sent and false is returned.
	 */
	public boolean nextPage() {
		if(page.isEnd()) {
			return false;
		} else {
			requestCourseList(REQUEST_NEXT_DATA, courseId, token, ""+page.next(), ""+page.currentCount());
			return true;
		}
	}
	
	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseStatusRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if(url == null) {
			return MyApp.getInstance().getmServerAddress() + "/CourseStatus";
		} else {
			return super.getDefaultUrl(url);
		}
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
