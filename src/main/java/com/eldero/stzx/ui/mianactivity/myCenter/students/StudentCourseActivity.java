/*
 * Shows a paged list of one student's courses. The StudentInfo comes from the "bundle" extra,
 * requestCourseList asks StuCourseStatusListHandle for page mCurPage in pages of 10, and the reply
 * returns to handler as message -1 to be appended to allList. Refresh and load-more run 2 seconds
 * after the gesture through reflectHandler; stuCourseStatusListRes is null while a page is
 * pending, which makes load-more skip.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.CourseInfo;
import com.eldero.stzx.bean.response.StuCourseStatusListRes;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.StuCourseStatusListHandle;
import com.eldero.stzx.ui.adapter.StudentCourseAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生课程
 * 
 * 
 */
public class StudentCourseActivity extends BaseActivity implements XListView.IXListViewListener{
	private Bundle bundle;
	
	private Button backBtn;
	private TextView titleTxt;
	
	private XListView listview;
	private StudentCourseAdapter adapter;
	/**
	 * Every course received so far; each reply is appended, so the list grows page by page until a
	 * refresh clears it.
	 */
	private List<CourseInfo> allList = new ArrayList<CourseInfo>();
	private List<CourseInfo> courseStatusList;
	private int mCurPage = 1; // adapter中展现的listInfo为 第 mCurPage 页的内容 默认第一页
	
	private StudentInfo studentInfo;
	private StuCourseStatusListHandle stuCourseStatusListHandle;
	/**
	 * Latest page reply, or null while a request is in flight; onLoadMore reads this to decide
	 * whether it may ask for the next page.
	 */
	private StuCourseStatusListRes stuCourseStatusListRes;
	
	//刷新回调
	private Handler reflectHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_studentcourse);
		bundle = this.getIntent().getBundleExtra("bundle");
		// Unchecked cast; the opener must supply a StudentInfo under "data" inside the "bundle"
		// extra.
		studentInfo = (StudentInfo) bundle.getSerializable("data");
		initView();
		requestCourseList();
	}
	
	//初始化控件
	private void initView() {
		listview = (XListView) findViewById(R.id.studentCourse_listview);
		titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText("课程");
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		reflectHandler = new Handler();
	}
	
	private void requestCourseList() {
		stuCourseStatusListHandle = new StuCourseStatusListHandle(this, handler);
		// Sends the page number and the page size. For example, page 3
		// after 20 courses sends "3" and "10".
		stuCourseStatusListHandle.loadData(studentInfo.getStuId(), Integer.toString(mCurPage), "10", SiTuTools.getToken());
	}
	
	/**
	 * Only message -1 is handled; it carries a StuCourseStatusListRes page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case -1:
				stuCourseStatusListRes = (StuCourseStatusListRes) msg.obj;
				showListViewData();
				break;
			}
		}
	};
	
	//初始化listview数据
	private void showListViewData() {
		// A null reply is skipped; otherwise its courses go after those already shown, for example
		// 10 then 10 gives 20 rows.
		if (stuCourseStatusListRes != null) {
			for (int i = 0; i < stuCourseStatusListRes.getCourseStatusList().size(); i++) {
				allList.add(stuCourseStatusListRes.getCourseStatusList().get(i));
			}
			if (adapter == null) {
				adapter = new StudentCourseAdapter(this, allList);
				// The student id is handed to the adapter once, when it is created on the first
				// reply.
				adapter.setStudentId(studentInfo.getStuId());
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (allList.size() == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//下拉刷新时的动作
	@Override
	public void onRefresh() {
		reflectHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCurPage = 1; // 当前页数 变为第一页
				// Reset both the page and the list before requesting, so page 1 comes in afresh.
				if (allList != null) {
					allList.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
				}
				// Nulling the reply keeps load-more idle until the new page 1 is back.
				stuCourseStatusListRes = null;
				requestCourseList();
				// The indicator stops right after the request is sent rather than on the reply.
				onLoad();
			}

		}, 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		reflectHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 上一次请求尚未返回
				if (stuCourseStatusListRes == null) {
					onLoad();
					return;
				}
				// "0" marks the last page and only shows a toast; "1" allows the next page to be
				// fetched.
				if (stuCourseStatusListRes.getLastPage().equals("0")) {
					Toast.makeText(StudentCourseActivity.this,
							"当前已为最后一页！！", 1000)
							.show();
					onLoad();
				} else if(stuCourseStatusListRes.getLastPage().equals("1")){
					// Raising the page and nulling the reply together mean one further page is
					// requested per pull, never two at once.
					mCurPage++; // 当前页数+1
					stuCourseStatusListRes = null;
					requestCourseList();
					onLoad();
				}
			}

		}, 2000);
	}

	//停止刷新和加载更多
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
}
