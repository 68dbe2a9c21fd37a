/*
 * Drives the paged course list: it fetches pages of courses, merges them for an expandable list,
 * shows download progress on per-item progress bars, and turns child clicks into a course-detail
 * message. The screen calls setElpv to wire up the list view, whose page-load callbacks reach
 * nextPage, and calls loadData to restart from the first page. The user id and token are read from
 * SiTuTools on every request. Server replies, download progress (10001), download errors (10002)
 * and click messages all pass through the internal Handler, which updates state and forwards list
 * and click messages to the caller's handler.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.CourseInfo;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CourseListRes;
import com.eldero.stzx.ui.adapter.CourseListExpandAdapter;
import com.eldero.stzx.ui.view.ExpandableListPageView;
import com.eldero.stzx.utils.PageUtil;
import com.eldero.stzx.utils.download.entity.LoadInfo;
import com.eldero.stzx.utils.download.onListener;
import com.eldero.stzx.utils.download.service.Downloader;
import com.eldero.stzx.utils.download.service.DownloaderManager;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.HashMap;
import java.util.Map;

//课程列表
public class CourseListHandle extends Handle  implements ExpandableListPageView.OnPageLoadListener,onListener,ExpandableListView.OnChildClickListener {

	public final static int REQUEST_LOAD_DATA = 1;

	public final static int REQUEST_NEXT_DATA = 2;

	public final static int UI_DATA_CHANGED = -1;
	public final static int UI_ENTER_COURSEDETAIL = 0;

	private CourseListRes courseListRes;
	/**
	 * Progress bars keyed by the string form of each bar's tag; case 10001 finds a bar only when
	 * that tag equals the LoadInfo file id.
	 */
	private Map<String,ProgressBar> ProgressBars = new HashMap<String, ProgressBar>() ;
	private ExpandableListPageView elpv;
	private CourseListExpandAdapter courseListExpandAdapter;

	private PageUtil page;
	
	public Map<String, ProgressBar> getProgressBars() {
		return ProgressBars;
	}

	public ExpandableListPageView getElpv() {
		return elpv;
	}

	/**
	 * Needs page to exist, since its currentCount becomes the view's page size. The adapter stored
	 * here is what onChildClick reads from, so this must run before any click.
	 */
	public void setElpv(ExpandableListPageView elpv,CourseListExpandAdapter CourseListExpandAdapter) {
		this.elpv = elpv;
		this.courseListExpandAdapter = CourseListExpandAdapter;
		elpv.setOnChildClickListener(this);  
		elpv.setOnPageLoadListener(this);
		elpv.setPageSize(page.currentCount());
	}

	private int count;
	
	public CourseListHandle(Context mcontext, Handler uihandler) {
		super(mcontext, null);
		this.uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				// Click messages posted by onChildClick are passed on unchanged.
				case UI_ENTER_COURSEDETAIL:
					
					copyMsgToHandler(uihandler, msg);
					break;

				case REQUEST_LOAD_DATA: {
					courseListRes = (CourseListRes) msg.obj;
					page.setEnd(courseListRes.getLastPage());
					msg.what = UI_DATA_CHANGED;
					copyMsgToHandler(uihandler, msg);
					break;
				}
				// Later pages are appended to the stored list and the newest last-page value is
				// copied onto it. The message is then pointed at the merged result, so the caller
				// gets the accumulated list and not just this page.
				case REQUEST_NEXT_DATA: {
					if (courseListRes == null) {
						courseListRes = (CourseListRes) msg.obj;
					} else {
						CourseListRes _courseListRes = (CourseListRes) msg.obj;
						courseListRes.getCourseList().addAll(
								_courseListRes.getCourseList());
						courseListRes.setLastPage(_courseListRes.getLastPage());
						msg.obj = courseListRes;

					}
					page.setEnd(courseListRes.getLastPage());
					// The list view is told the load finished only if setElpv has attached it.
					if(elpv!=null) {
						elpv.loadDataSuccess();
					}	
					msg.what = UI_DATA_CHANGED;
					copyMsgToHandler(uihandler, msg);
					break;
				}
				// 下载进度更新
				case 10001:
					LoadInfo _loadInfo = (LoadInfo) msg.obj;
					
					// Bars not registered through update are skipped.
					ProgressBar bar = ProgressBars.get(_loadInfo.getFileId());
					if(bar!=null){
						bar.setProgress(_loadInfo.getProgress());
						TextView _tv = (TextView) bar.getTag(R.id.course_child_status);
						_tv.setText(_loadInfo.getProgress() + "%");
						// At full progress the bar is taken out of its layout and out of the map,
						// so later progress for that file finds no bar.
						if (bar.getProgress() == bar.getMax()) {
							Toast.makeText(mcontext, "下载完成！", Toast.LENGTH_SHORT).show();
							
							ViewGroup layout = ((ViewGroup) bar.getParent());
							layout.removeView(bar);
							ProgressBars.remove(_loadInfo.getFileId());
							
						}
					}
					
					break;

				// 下载出错
				case 10002:
					// msg.obj is joined as text in front of the failure notice.
					Toast.makeText(mcontext,
							msg.obj + "下载失败！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};
		
		// Initialised with 10 here and loadData starts a fresh pager of 10, which restarts paging.
		page = new PageUtil();
		page.init(10);

	}

	public PageUtil getPage() {
		return page;
	}
	
	public void requestCourseList(int MsgId,String usrId, String token, String currentPage, String count) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", usrId);
		paramMap.put("token", token);	
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
		sendRequeset(MsgId, paramMap);		
	}
	
	public void loadData() {
		page = new PageUtil();
		page.init(10);
		requestCourseList(REQUEST_LOAD_DATA, SiTuTools.getUserId(), SiTuTools.getToken(), ""+page.next(), ""+page.currentCount());
	}
	
	public boolean nextPage() {
		if(page.isEnd()) {
			return false;
		} else {
			requestCourseList(REQUEST_NEXT_DATA, SiTuTools.getUserId(), SiTuTools.getToken(), ""+page.next(), ""+page.currentCount());
			return true;
		}
	}
	

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CourseListRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if(url == null) {
			String userStatus = LoginSuccessInfo.getInstance().userStatus;
			// Status "1" selects StuCourseList; any other value, including null, selects
			// CourseList.
			if("1".equals(userStatus)) {
				return MyApp.getInstance().getmServerAddress() + "/StuCourseList";
			} else {
				return MyApp.getInstance().getmServerAddress() + "/CourseList";
			}
		} else {
			return super.getDefaultUrl(url);
		}
	}

	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		
		// The size and index passed in are ignored; paging state lives in page.
		nextPage();
	}

	

	@Override
	public boolean canLoadData() {
		return !page.isEnd();
	}

	@Override
	public void onStartListener(View v, int position) {
		
	}

	@Override
	public void onStopListener(View v, int position) {

	}

	@Override
	public void update(ProgressBar v,int groupPosition, int childPosition) {
		// Registers the bar under its tag string, then, if a downloader for that id already exists
		// with a handler, points that handler at this handle's internal handler through
		// setOtherHandler.
		ProgressBars.put(v.getTag().toString(), v);
		LoadInfo _loadInfo = DownloaderManager.getInstance().getLoadInfo(v.getTag().toString());
		// 若下载器不为空重置其消息处理类
		Downloader downloader = DownloaderManager.getInstance().getDownloader(v.getTag().toString());
		if (downloader!=null&&downloader.getmHandler() != null) {
			downloader.getmHandler().setOtherHandler(uihandler);
		}
			
		// With no LoadInfo yet, the bar keeps the progress it already shows.
		if(_loadInfo!=null){
			v.setProgress(_loadInfo.getProgress());
			
			TextView _tv = (TextView) v.getTag(R.id.course_child_status);
			_tv.setText(_loadInfo.getProgress() + "%");
		}
	
	}

	// ExpandableListView中课程列表的OnItemClick事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The adapter set in setElpv supplies the clicked CourseInfo. The message goes through the
		// internal handler, which forwards it to the caller, and returning true marks the click as
		// handled.
		CourseInfo _cInfo = (CourseInfo) courseListExpandAdapter.getChild(groupPosition, childPosition);
		// 跳转课程详情页面
		Message msg = new Message();
		msg.what = UI_ENTER_COURSEDETAIL;
		msg.obj = _cInfo;
		uihandler.sendMessage(msg);
		return true;
	}

}
