/*
 * Lists a student's study record under three tabs (course, homework and content) that share one
 * XListView. The type field names the tab on screen, and mCurPage is the page to fetch. A tab
 * button resets that tab's list, adapter and last response, then calls a request method whose
 * handle reports to handler under code -1, 4 or 1. handler keeps only replies for the current tab
 * and appends them through the matching show method. Pull-to-refresh fetches page 1 again, and
 * load-more fetches the next page only when the last reply's getLastPage is "1".
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.CommentInfo;
import com.eldero.stzx.bean.response.CommentListRes;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.bean.response.HomeworkInfo;
import com.eldero.stzx.bean.response.StuCourseStatusListRes;
import com.eldero.stzx.bean.response.StuHomeworkStatusListRes;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.StuCommentListHandle;
import com.eldero.stzx.handle.StuCourseStatusListHandle;
import com.eldero.stzx.handle.StuHomeworkStatusListHandle;
import com.eldero.stzx.ui.adapter.StudentContentAdapter;
import com.eldero.stzx.ui.adapter.StudentCourseAdapter;
import com.eldero.stzx.ui.adapter.StudentHomeWorkAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录
 */

public class StudyRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener
{
	private Button courseBtn;
	private Button taskBtn;
	private Button contentBtn;
	private StudentInfo studentInfo;
	private Bundle bundle;
	private XListView listview;
	private StuCourseStatusListHandle stuCourseStatusListHandle;
	/**
	 * Last reply for the course tab. Null means a request is pending or the tab was just reset,
	 * and onLoadMore then only stops the footer. The homework and comment reply fields play the
	 * same role.
	 */
	private StuCourseStatusListRes stuCourseStatusListRes;
	/**
	 * The all* lists hold every page loaded so far for their tab. Each request asks for the next
	 * page of 10.
	 */
	private List<CourseInfo> courseStatusList,allCourseList=new ArrayList<CourseInfo>();
	private StudentCourseAdapter studentCourseAdapter;
	
	private StuHomeworkStatusListHandle  stuHomeworkStatusListHandle;
	private StuHomeworkStatusListRes stuHomeworkStatusListRes;
	private List<HomeworkInfo> homeworkStatusList,allHomeworkList=new ArrayList<HomeworkInfo>();
	private StudentHomeWorkAdapter studentHomeWorkAdapter;
	
	private StuCommentListHandle stuCommentListHandle;
	private CommentListRes commentListRes;
	private List<CommentInfo> commentList,allCommentList=new ArrayList<CommentInfo>();
	private StudentContentAdapter studentContentAdapter;
	
	private TextView titleTxt;
	/**
	 * One page counter shared by all three tabs. Every tab switch and every refresh sets it back
	 * to 1, and each accepted load-more raises it by one.
	 */
	private int mCurPage =1;
	private Handler reflectHandler = null;
	
	@SuppressWarnings("unused")
	private String studentId,type="course";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_studyrecord);
		// With a bundle, the student comes from the StudentInfo stored under "data". Without one,
		// the logged-in account's childId is used.
		if(getIntent().getBundleExtra("bundle")!= null){
			bundle = getIntent().getBundleExtra("bundle");
			studentInfo = (StudentInfo) bundle.getSerializable("data");
			studentId = studentInfo.getStuId();
		}
		else{
			studentId = LoginSuccessInfo.getInstance().childId;
		}
		initView();
		requsetCourseList();
	}
	
	private void initView(){
		courseBtn = (Button) findViewById(R.id.studyRecord_course_btn);
    	taskBtn = (Button) findViewById(R.id.studyRecord_task_btn);
    	contentBtn = (Button) findViewById(R.id.studyRecord_content_btn);
    	listview =(XListView)findViewById(R.id.studyRecord_listview);
    	titleTxt = (TextView) findViewById(R.id.top_title);
    	titleTxt.setText("学习情况");
    	courseBtn.setOnClickListener(this);
    	taskBtn.setOnClickListener(this);
    	contentBtn.setOnClickListener(this);
    	listview.setPullLoadEnable(true);
    	listview.setXListViewListener(this);
    	// Used only to delay the refresh and load-more runnables. Network replies go to handler
    	// instead.
    	reflectHandler = new Handler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.studyRecord_course_btn:
			initBtnColor();
			courseBtn.setBackgroundResource(R.drawable.studyrecord_task_select_btn);
			type = "course";
			// Switching tabs empties that tab's list and notifies the old adapter so its rows
			// disappear at once. The adapter is then dropped, so the first reply builds a new one
			// and hands it to the listview, which may still show another tab's adapter. The reply
			// field is nulled so that load-more waits for the new reply.
			mCurPage = 1;
			allCourseList.clear();
			if(studentCourseAdapter!=null)studentCourseAdapter.notifyDataSetChanged();
			studentCourseAdapter = null;
			stuCourseStatusListRes = null;
			requsetCourseList();
			break;
		case R.id.studyRecord_task_btn:

			initBtnColor();
			taskBtn.setBackgroundResource(R.drawable.studyrecord_course_select_btn);
			type = "homework";
			mCurPage =1;
			allHomeworkList.clear();
			if(studentHomeWorkAdapter!=null)studentHomeWorkAdapter.notifyDataSetChanged();
			studentHomeWorkAdapter =null;
			stuHomeworkStatusListRes = null;
			requestHomeWorkList();
			break;
		case R.id.studyRecord_content_btn:
			initBtnColor();
			contentBtn.setBackgroundResource(R.drawable.studyrecord_content_select_btn);
			type = "content";
			mCurPage =1;
			allCommentList.clear();
			if(studentContentAdapter!=null)studentContentAdapter.notifyDataSetChanged();
			studentContentAdapter =null;
			commentListRes = null;
			requestContentList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each case checks type, so a reply for a tab the user has left is dropped. For example, a
	 * course reply arriving after a switch to homework would otherwise append to allCourseList and
	 * replace the homework adapter on the listview.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				if(!type.equals("course")) break;
				stuCourseStatusListRes = (StuCourseStatusListRes)msg.obj;
				showCourseListViewData();
				break;
			case 4:
				if(!type.equals("homework")) break;
				stuHomeworkStatusListRes = (StuHomeworkStatusListRes)msg.obj;
				showHomeworkListViewData();
				break;
			case 1:
				if(!type.equals("content")) break;
				commentListRes = (CommentListRes)msg.obj;
				showCommentListViewData();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Puts all three buttons back to their unselected images before onClick marks the chosen one.
	 */
	private void initBtnColor(){
		courseBtn.setBackgroundResource(R.drawable.studyrecord_task_btn);
		taskBtn.setBackgroundResource(R.drawable.studyrecord_course_btn);
		contentBtn.setBackgroundResource(R.drawable.studyrecord_content_btn);
	}
	
	//获取课程内容
	private void requsetCourseList(){
		stuCourseStatusListHandle = new StuCourseStatusListHandle(this, handler);
		// Page number and page size are sent as strings. For example, after a first page of 10
		// items, load-more sends page "2" and count "10".
		stuCourseStatusListHandle.loadData(studentId,Integer.toString(mCurPage),"10", SiTuTools.getToken());
	}
	
	//获取作业内容
	private void requestHomeWorkList(){
		stuHomeworkStatusListHandle = new StuHomeworkStatusListHandle(this,handler);
		stuHomeworkStatusListHandle.loadData(studentId,Integer.toString(mCurPage),"10", SiTuTools.getToken());
	}
	
	//获取评论内容
	private void requestContentList(){
		stuCommentListHandle = new StuCommentListHandle(this,handler);
		// Unlike the course and homework requests, the comment request also sends the user status
		// and the user id.
		stuCommentListHandle.loadData(studentId,Integer.toString(mCurPage),"10", SiTuTools.getToken(),LoginSuccessInfo.getInstance().userStatus, SiTuTools.getUserId());
	}
	
	private void showCourseListViewData(){
		if(stuCourseStatusListRes!=null){
			// Appends the page to allCourseList. The adapter is created over that list on the
			// first reply, and setStudentId is applied only then. Later pages only call
			// notifyDataSetChanged.
			for(int i=0;i<stuCourseStatusListRes.getCourseStatusList().size();i++){
				allCourseList.add(stuCourseStatusListRes.getCourseStatusList().get(i));
			}
			if (studentCourseAdapter == null){
				studentCourseAdapter = new StudentCourseAdapter(this,allCourseList);
				studentCourseAdapter.setStudentId(studentId);
				listview.setAdapter(studentCourseAdapter);
			}
			else{
				studentCourseAdapter.notifyDataSetChanged();
			}
			// The check is on the whole list, so the toast appears only when the tab has no items
			// at all, not when a later page comes back empty.
			if( allCourseList.size() == 0){
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void showHomeworkListViewData(){
		if(stuHomeworkStatusListRes!=null){
		 for(int i=0;i<stuHomeworkStatusListRes.getHomeworkStatusList().size();i++){
			 allHomeworkList.add(stuHomeworkStatusListRes.getHomeworkStatusList().get(i));
		 }
	     if (studentHomeWorkAdapter == null )
	     {
	    	 studentHomeWorkAdapter = new StudentHomeWorkAdapter(this,allHomeworkList);
	    	 studentHomeWorkAdapter.setStudentId(studentId);
	    	 listview.setAdapter(studentHomeWorkAdapter);
	     }
	     else
	     {
	    	 studentHomeWorkAdapter.notifyDataSetChanged();
	     }
	     if(allHomeworkList.size() == 0){
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		 }
		}
	}
	
	/**
	 * Same append-then-adapter steps as the course list, without setStudentId.
	 */
	private void showCommentListViewData(){
		if(commentListRes!=null){
			for(int i=0;i<commentListRes.getCommentList().size();i++){
				allCommentList.add(commentListRes.getCommentList().get(i));
			}
			if (studentContentAdapter== null){
				studentContentAdapter = new StudentContentAdapter(this,allCommentList);
				listview.setAdapter(studentContentAdapter);
			}
			else{
				studentContentAdapter.notifyDataSetChanged();
			}
			if( allCommentList.size() == 0){
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	//下拉刷新，2s后停止,重新获取数据
	@Override
	public void onRefresh() {
		// After 2000 ms the current tab is reset and page 1 is requested. onLoad stops the
		// indicators right after the request is sent, not when its reply arrives. For example,
		// pulling on the homework tab after three pages clears allHomeworkList and asks for page
		// "1" with count "10".
		reflectHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				//根据当前选中的类型，刷新数据
				mCurPage =1; //刷新需要设置第1页；
				if(type.equals("course")){
					if(allCourseList!=null)allCourseList.clear();
					if(studentCourseAdapter!=null)studentCourseAdapter.notifyDataSetChanged();
					stuCourseStatusListRes = null;
					//刷新列表
					requsetCourseList();//重新对下条进行加载
					onLoad();
				}
				else if(type.equals("homework")){
					 if(allHomeworkList!=null)allHomeworkList.clear();
					 if(studentHomeWorkAdapter!=null)studentHomeWorkAdapter.notifyDataSetChanged();
					 stuHomeworkStatusListRes = null;
					 requestHomeWorkList();
					 onLoad();
				}
				else if(type.equals("content")){
					if(allCommentList!=null)allCommentList.clear();
					if(studentContentAdapter!=null)studentContentAdapter.notifyDataSetChanged();
					commentListRes = null;
					//刷新列表
					requestContentList();
					onLoad();
				}
			}
		}, 2000);
	}

	//上拉加载，2s停止，加载下面数据
	@Override
	public void onLoadMore() {
		// Only the current tab is advanced, in three cases. A null reply field means the previous
		// request has not answered, so only the footer stops. "0" shows the last-page toast. "1"
		// raises mCurPage, nulls the reply field so a second pull before the reply does nothing,
		// and requests that page. With page 2 loaded and lastPage "1", the next pull asks for page
		// "3".
		reflectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(type.equals("course")){
					if(stuCourseStatusListRes == null){
						//上一次请求尚未返回
						onLoad();
					}
					else if(stuCourseStatusListRes.getLastPage().equals("0")){
						Toast.makeText(StudyRecordActivity.this, "当前已为最后一页！！",1000).show();
						onLoad();
						return;
					}
					else if(stuCourseStatusListRes.getLastPage().equals("1")){
						mCurPage++;
						stuCourseStatusListRes = null;
						requsetCourseList();//重新对下条进行加载
						onLoad();
					}
					
				}
				else if(type.equals("homework")){
					if(stuHomeworkStatusListRes == null){
						onLoad();
					}
					else if(stuHomeworkStatusListRes.getLastPage().equals("0")){
						Toast.makeText(StudyRecordActivity.this, "当前已为最后一页！！",1000).show();
						onLoad();
						return ;
					}
					else if(stuHomeworkStatusListRes.getLastPage().equals("1")){
						mCurPage++;
						stuHomeworkStatusListRes = null;
						requestHomeWorkList();
						onLoad();
					}
				}
				else if(type.equals("content")){
					if(commentListRes == null){
						onLoad();
					}
					else if(commentListRes.getLastPage().equals("0"))
					{
						Toast.makeText(StudyRecordActivity.this, "当前已为最后一页！！",1000).show();
						onLoad();
						return ;
					}
					else if(commentListRes.getLastPage().equals("1")){
						mCurPage++;
						commentListRes = null;
						requestContentList();
						onLoad();
					}
				}
			}
		}, 2000);
	}
	
	/**
	 * Ends both the pull-down header and the load-more footer. Called in every branch of onRefresh
	 * and in each of the three handled cases of onLoadMore.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
}
