/*
 * Shows a class's courses as a paged list. onCreate reads the ClassInfo stored under "data" in the
 * "bundle" extra, then has GetClassCourseListHandle fetch page mCurPage, with the reply going to
 * the handler field. Each reply with what 1 is stored in classCourseListRes, and its courses are
 * appended to allList, which the adapter shares. Pull-to-refresh clears the rows and starts again
 * from page 1. Load-more asks for the next page only when the last reply's lastPage is "1". Both
 * gestures do their work after a 2000 ms delay posted to reflectHandler.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.ClassCourseListRes;
import com.eldero.stzx.bean.response.ClassInfo;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.handle.GetClassCourseListHandle;
import com.eldero.stzx.ui.adapter.ClassCourseListAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级课程列表
 */
public class ClassCourseListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	//--------------------------------------------------
	//  (1)声明控件或变量
	//--------------------------------------------------
	private TextView titleTxt;	//标题
	
	private Bundle bundle;
	private ClassInfo classInfo;
	
	private XListView listview;
	private ClassCourseListAdapter adapter;
	/**
	 * Rows from every page loaded so far. The adapter is built on this same list, so the list is
	 * cleared and added to in place rather than replaced.
	 */
	private List<CourseInfo> allList = new ArrayList<CourseInfo>();
	/**
	 * Latest reply, or null while a request is pending; load-more checks it before asking for
	 * another page.
	 */
	private ClassCourseListRes classCourseListRes;		//班级课程列表
	private GetClassCourseListHandle classCourseListHandle;
	/**
	 * Page to request next, starting at 1. Load-more increments it and refresh sets it back to 1.
	 */
	private int mCurPage = 1;
	private Handler reflectHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classcourselist);
		bundle = this.getIntent().getBundleExtra("bundle");
		// The starting intent must carry a "bundle" extra holding a ClassInfo under "data";
		// otherwise these lines throw.
		classInfo = (ClassInfo) bundle.getSerializable("data");
		initView();
		requestCourseList();
	}
	
	/** 委托处理初始化界面 */
	private void initView() {
		//--------------------------------------------------
		//  (2)初始化控件；初始化成员变量
		//--------------------------------------------------
		listview = (XListView) findViewById(R.id.classCourseList_listview);
		titleTxt = (TextView) findViewById(R.id.top_title);
		titleTxt.setText("班级课程");
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		reflectHandler = new Handler();
	}
	
	/**
	 * 获取班级课程列表
	 */
	private void requestCourseList() {
		// A new handle is made for each request. The handler field it replies to is set by its
		// initializer at construction, so it exists before onCreate calls this.
		classCourseListHandle = new GetClassCourseListHandle(
				ClassCourseListActivity.this, handler);
		// Sends the page number and the page size, both as strings. For example,
		// page 2 with 10 items held sends "2" and "10".
		classCourseListHandle.loadData(classInfo.getClassId(),
				SiTuTools.getToken(), Integer.toString(mCurPage),
				"10");
	}

	/**
	 * 显示数据
	 */
	private void showListViewData() {
		if (classCourseListRes != null) {
			// Appends rather than replaces: after a 10-item page 1 and a 4-item page 2, allList
			// holds 14 rows.
			for (int i = 0; i < classCourseListRes.getCourseList().size(); i++) {
				allList.add(classCourseListRes.getCourseList().get(i));
			}
			// Emptiness is judged on the whole list, so an empty later page leaves the earlier
			// rows showing.
			if (allList.size() == 0) {
				listview.setVisibility(View.GONE);
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			} else {
				listview.setVisibility(View.VISIBLE);
				if (adapter == null) {
					adapter = new ClassCourseListAdapter(
							ClassCourseListActivity.this, allList);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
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
				if (allList != null) {
					// Clearing first drops the old rows. The old response is
					// dropped so that load-more does nothing until the new one arrives.
					allList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				classCourseListRes = null;
				requestCourseList();
				// Stops the header and footer spinners as soon as the request is sent, not when
				// the reply arrives.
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
				if (classCourseListRes == null
						|| classCourseListRes.getLastPage() == null) {
					onLoad();
					return;
				}
				if (classCourseListRes.getLastPage().equals("0")) {
					Toast.makeText(ClassCourseListActivity.this, "当前已为最后一页！！",
							1000).show();
					onLoad();
				} else if (classCourseListRes.getLastPage().equals("1")) {
					mCurPage++;
					// Setting it to null here makes another load-more during the wait stop at the
					// null check, so it cannot request a page twice.
					classCourseListRes = null;
					requestCourseList();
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
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 1 is handled; its obj is cast to the course list reply and shown.
			case 1:
				classCourseListRes = (ClassCourseListRes) msg.obj;
				showListViewData();
				break;
			default:
				break;
			}
		}
	};
	
}
