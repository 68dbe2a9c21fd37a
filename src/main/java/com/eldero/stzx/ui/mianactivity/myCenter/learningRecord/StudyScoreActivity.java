/*
 * Shows a paged, pull-to-refresh list of exam scores. It covers a class when the intent bundle's
 * type is "0", a student for any other type, or the logged-in user's child when no bundle is
 * passed. requestScoreList asks ScoreInfoListHandle for page mCurPage, and handler appends each
 * page that comes back to allList, which one StudyScoreAdapter displays. Refresh and load-more run
 * two seconds later on reflectHandler: refresh goes back to page 1 and empties the list, while
 * load-more advances only when the last reply's lastPage flag is "1".
 */
package com.eldero.stzx.ui.mianactivity.myCenter.learningRecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ScoreInfoListRes;
import com.eldero.stzx.bean.response.ScoreListInfo;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.ScoreInfoListHandle;
import com.eldero.stzx.ui.adapter.StudyScoreAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.students.ScoreDetailActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.students.StudentScoreDetailActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习成绩
 */  
public class StudyScoreActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listview;
	private ScoreInfoListHandle scoreInfoListHandle;
	/**
	 * Set to null before each new request and replaced by the reply, so onLoadMore can tell
	 * whether a page is still pending.
	 */
	private ScoreInfoListRes scoreInfoListRes;
	private ClassInfo classInfo;
	private StudentInfo studentInfo;
	/**
	 * Accumulates every page received since the last refresh; the adapter is bound to this same
	 * list object.
	 */
	private List<ScoreListInfo> allList = new ArrayList<ScoreListInfo>();
	private String type;//用来表示学生还是班级
	private StudyScoreAdapter adapter;
	private Bundle bundle;
	private String id;
	private TextView titleTxt;//顶部标题
	
	/**
	 * 1-based page number sent with each request.
	 */
	private int mCurPage=1;
	private Handler reflectHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_studyscore);
		initView();
		// With no bundle the screen falls back to student-type scores for the logged-in user's
		// child.
		if (this.getIntent().getBundleExtra("bundle") != null) {
			bundle = this.getIntent().getBundleExtra("bundle");
			type = bundle.getString("type");
			if (type.equals("0")) {
				classInfo = (ClassInfo) bundle.getSerializable("data");
				id = classInfo.getClassId();
				requestScoreList(classInfo.getClassId());
			}else {
				studentInfo = (StudentInfo ) bundle.getSerializable("data");
				id = studentInfo.getStuId();
				requestScoreList(studentInfo.getStuId());
			}
		}else {
			type = "1";
			id = LoginSuccessInfo.getInstance().childId;
			requestScoreList(LoginSuccessInfo.getInstance().childId);
		}
		initListviewOnclick();
	}
	private void initView(){
		listview = (XListView) findViewById(R.id.studyScore_listview);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("考试成绩");
		
		listview.setPullLoadEnable(true);
		// 设置xlistview监听器
		listview.setXListViewListener(this);
		reflectHandler = new Handler();
		
	}
	private void requestScoreList(String id){
		//请求数据
		scoreInfoListHandle = new ScoreInfoListHandle(this, handler);
		// Sends the page to fetch and the page size. With 10 rows loaded and
		// mCurPage 2, that is "2" and "10".
		scoreInfoListHandle.loadData(type, SiTuTools.getToken(), id,Integer.toString(mCurPage),"10");
		
	}
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				scoreInfoListRes = (ScoreInfoListRes) msg.obj;
				showListViewData();
				break;
			}
			
		}
	};
	
	private void initListviewOnclick(){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				// Positions count the list's header row, so position 1 maps to allList entry 0.
				bundle.putSerializable("data", (Serializable) allList.get(arg2-1));
				if (type.equals("0")) {
					Intent intent = new Intent(StudyScoreActivity.this,ScoreDetailActivity.class);
					bundle.putSerializable("detail", classInfo);
					bundle.putString("type", "0");
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}else {
					
					Intent intent = new Intent(StudyScoreActivity.this,StudentScoreDetailActivity.class);
					bundle.putSerializable("detail", studentInfo);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					
				}
			}
		});
	}
	
	/**
	 * Appends the new page rather than replacing the rows, so page 2 follows page 1. A null reply
	 * changes nothing.
	 */
	private void showListViewData(){
		if (scoreInfoListRes != null) {
			for(int i=0;i< scoreInfoListRes.getScoreInfoList().size();i++){
				allList.add(scoreInfoListRes.getScoreInfoList().get(i));
			}
			if (adapter == null) {
				
				adapter = new StudyScoreAdapter(this, allList);
				listview.setAdapter(adapter);
				
			}else {
				adapter.notifyDataSetChanged();
			}
			if (allList.size() == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}		
		}
			
	}
	@Override
	public void onRefresh() {
		// Empties allList and notifies the adapter before asking for page 1, so the fresh first
		// page is not appended after the old rows.
		reflectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurPage=1;
				if (allList!=null) {
					allList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				scoreInfoListRes = null;
				requestScoreList(id);
				onLoad();
			}
		}, 2000);
		
	}
	@Override
	public void onLoadMore() {
		reflectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 上一次请求尚未返回
				if (scoreInfoListRes == null) {
					onLoad();
					return;
				}
				// "0" shows the last-page toast and stops loading. "1" requests the next page. Any
				// other value only leaves the footer spinning.
				if(scoreInfoListRes.getLastPage().equals("0")){
					Toast.makeText(StudyScoreActivity.this, "当前已为最后一页！！", 1000).show();
					onLoad();
				}else if (scoreInfoListRes.getLastPage().equals("1")) {
					mCurPage++;
					scoreInfoListRes = null;
					requestScoreList(id);
					onLoad();
				}
			}
		}, 2000);
		
	}
	/**
	 * Stops both the pull-to-refresh and load-more indicators; it is called right after a request
	 * is sent, not when the reply arrives.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

}
