/*
 * Lists the teachers of a class page by page, using the class id from the ClassInfo passed in the
 * "bundle" extra. In this class, handler only delays the refresh and load-more work by 2000 ms,
 * while mHandler receives replies from GetClassTeacherListHandle. Each reply with what 1 is stored
 * in classTeacherListRes, and its teachers are appended to allList, which the adapter shares.
 * Refresh clears the rows and goes back to page 1. Load-more advances a page only when lastPage is
 * "1".
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.ClassTeacherListRes;
import com.eldero.stzx.bean.response.TeacherInfo;
import com.eldero.stzx.handle.GetClassTeacherListHandle;
import com.eldero.stzx.ui.adapter.ClassTeacherListAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级老师查看 中的任课老师列表
 */
public class ClassTeacherListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	
	//--------------------------------------------------
	//  (1)声明控件或变量
	//--------------------------------------------------
	private TextView titleTxt;	//标题
	
	private Bundle bundle;
	private ClassInfo classInfo;
	private XListView listview;
	private ClassTeacherListAdapter adapter;
	private ClassTeacherListRes classTeacherListRes;
	private int mCurPage = 1;
	private List<TeacherInfo> allList = new ArrayList<TeacherInfo>();
	/**
	 * Posts the delayed refresh and load-more work; replies go to mHandler instead.
	 */
	private Handler handler=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classteacherlist);
		bundle = this.getIntent().getBundleExtra("bundle");
		classInfo = (ClassInfo) bundle.getSerializable("data");
		initView();
		requestTeacherList();
	}
	
	/** 委托处理初始化界面 */
	private void initView() {
		//--------------------------------------------------
		//  (2)初始化控件；初始化成员变量
		//--------------------------------------------------
		listview = (XListView) findViewById(R.id.classTeacherList_listview);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("任课老师");
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		handler=new Handler();
	}
	
	/**
	 * 获取班级老师列表
	 */
	private void requestTeacherList() {
		// mHandler is set by a field initializer, so it exists before the first call from
		// onCreate.
		GetClassTeacherListHandle getClassTeacherListHandle=new GetClassTeacherListHandle(ClassTeacherListActivity.this, mHandler);
		// Sends the page number and the page size, e.g. "2" and "10" after one page of
		// 10.
		getClassTeacherListHandle.loadData(classInfo.getClassId(), SiTuTools.getToken(), Integer.toString(mCurPage), "10");
	}

	/** 显示数据 */
	private void showListViewData(){
		if (classTeacherListRes != null) {
			// Appends each page: a page 1 with 10 teachers and a page 2 with 2 give 12 rows.
			for(int i=0;i<classTeacherListRes.getTeacherList().size();i++){
				allList.add(classTeacherListRes.getTeacherList().get(i));
			}
			if(adapter==null){
				adapter=new ClassTeacherListAdapter(ClassTeacherListActivity.this, allList);
				listview.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			// Empty means no rows across all pages loaded since the last refresh.
			if(allList.size()==0){
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurPage = 1;
				// Clearing first drops the old rows, and the request starts from page 1.
				if(allList!=null){
					allList.clear();
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
				// Dropping the old reply keeps load-more idle until the page 1 reply arrives.
				classTeacherListRes = null;
				requestTeacherList();
				// Stops the spinners as soon as the request is sent.
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// No reply yet, or no lastPage in it, so the code only ends the spinner.
				if(classTeacherListRes==null||classTeacherListRes.getLastPage()==null){
					onLoad();
					return;
				}
				// "0" shows the last-page toast and requests nothing.
				if(classTeacherListRes.getLastPage().equals("0")){
					Toast.makeText(ClassTeacherListActivity.this, "当前已为最后一页！！", 1000).show();
					onLoad();
				}else if(classTeacherListRes.getLastPage().equals("1")){
					mCurPage++;
					// Set to null so that a second load-more before the reply comes back stops at
					// the check above.
					classTeacherListRes=null;
					requestTeacherList();
					onLoad();
				}
			}
		}, 2000);
	}
	
	/** 加载结束，重置刷新页面 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	/** 消息处理handler处理 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only what 1 is handled; its obj is taken as the teacher list reply.
				classTeacherListRes=(ClassTeacherListRes) msg.obj;
				showListViewData();
				break;
			default:
				break;
			}
		}
	};
	
}
