/*
 * Shows a class's homework as a paged list. The class id comes from the ClassInfo in the starting
 * intent, and GetClassHomeworkListHandle fetches one page at a time, replying to the handler field
 * with what 1. Each reply's homework is appended to allList, which the adapter wraps.
 * Pull-to-refresh clears the rows and starts from page 1. Load-more fetches the next page only
 * when the last reply's lastPage is "1". Both gestures run after a 2000 ms delay posted to
 * reflectHandler.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassHomeworkListRes;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.HomeworkInfo;
import com.eldero.stzx.handle.GetClassHomeworkListHandle;
import com.eldero.stzx.ui.adapter.ClassHomeworkListAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业列表
 */
public class ClassHomeworkListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	
	//--------------------------------------------------
	//  (1)声明控件或变量
	//--------------------------------------------------
	private TextView titleTxt;	//标题
	
	private Bundle bundle;
	private ClassInfo classInfo;
	
	private XListView listview;
	private ClassHomeworkListAdapter adapter;
	/**
	 * Rows from all pages so far. The adapter shares this list, so it is changed in place and
	 * never reassigned.
	 */
	private List<HomeworkInfo> allList = new ArrayList<HomeworkInfo>();
	private List<HomeworkInfo> homeworkList;
	/**
	 * Null between sending a request and getting its reply; load-more treats null as nothing to
	 * do.
	 */
	private ClassHomeworkListRes classHomeworkListRes;	//班级作业列表
	private GetClassHomeworkListHandle classHomeworkListHandle;
	/**
	 * Page to fetch next, starting at 1; refresh resets it.
	 */
	private int mCurPage = 1;
	private Handler reflectHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classhomeworklist);
		bundle = this.getIntent().getBundleExtra("bundle");
		// Requires a ClassInfo under "data" in the "bundle" extra, as ClassDetailActivity sends
		// it.
		classInfo = (ClassInfo) bundle.getSerializable("data");
		initview();
		requestList();
	}
	
	/** 委托处理初始化界面 */
	private void initview() {
		//--------------------------------------------------
		//  (2)初始化控件；初始化成员变量
		//--------------------------------------------------
		listview = (XListView) findViewById(R.id.classHomeworkList_listview);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("班级作业");
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		reflectHandler = new Handler();
	}
	
	/**
	 * 获取班级作业列表
	 */
	private void requestList() {
		// The handle replies through the handler field, which its initializer sets before onCreate
		// runs.
		classHomeworkListHandle = new GetClassHomeworkListHandle(
				ClassHomeworkListActivity.this, handler);
		// Sends the current page and the page size. On page 1 after a refresh,
		// these are "1" and "10".
		classHomeworkListHandle.loadData(classInfo.getClassId(),
				SiTuTools.getToken(), Integer.toString(mCurPage),
				"10");
	}

	/**
	 * 显示数据
	 */
	private void showListViewData() {
		if (classHomeworkListRes != null) {
			// Appends each page: a 10-row page 1 and a 3-row page 2 leave 13 rows.
			for (int i = 0; i < classHomeworkListRes.getHomeworkList().size(); i++) {
				allList.add(classHomeworkListRes.getHomeworkList().get(i));
			}
			if (adapter == null) {
				adapter = new ClassHomeworkListAdapter(
						ClassHomeworkListActivity.this, allList);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Unlike the course list, the list stays visible when empty; only the toast is shown.
			if (allList.size() == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		reflectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurPage = 1;
				// Clear before requesting so the old rows go. The old response is
				// discarded.
				if (allList != null) {
					allList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				classHomeworkListRes = null;
				requestList();
				// Ends the spinners right after the request is sent, before the reply comes back.
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		reflectHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A null reply here means a request is still pending or none has arrived, so the
				// code only stops the spinner.
				if (classHomeworkListRes == null
						|| classHomeworkListRes.getLastPage() == null) {
					onLoad();
					return;
				}
				if (classHomeworkListRes != null) {
					if (classHomeworkListRes.getLastPage() != null) {
						// "0" shows the last-page toast, sends nothing and leaves mCurPage
						// unchanged.
						if (classHomeworkListRes.getLastPage().equals("0")) {
							Toast.makeText(ClassHomeworkListActivity.this,
									"当前已为最后一页！！", 1000).show();
							onLoad();
						} else if (classHomeworkListRes.getLastPage()
								.equals("1")) {
							mCurPage++;
							// Set to null so that a repeated load-more during the wait stops at
							// the first check.
							classHomeworkListRes = null;
							requestList();
							onLoad();
						}
					}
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
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 1 carries a reply; its obj is cast to the homework list reply.
			case 1:
				classHomeworkListRes = (ClassHomeworkListRes) msg.obj;
				showListViewData();
				break;
			default:
				break;
			}
		}
	};
	
}
