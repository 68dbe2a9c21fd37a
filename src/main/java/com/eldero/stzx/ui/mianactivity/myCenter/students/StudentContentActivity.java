/*
 * Shows a paged list of comments about one student and lets the user post a new one. onCreate
 * reads the StudentInfo from the "bundle" extra under "data", then requestList asks
 * StuCommentListHandle for a page, and the reply comes back to handler as message 1 so
 * showListViewData can append it to allList. Pull-to-refresh goes back to page 1 and pull-up moves
 * to the next page, both after a 2 second delay on reflectHandler. commentListRes doubles as an
 * in-flight flag: it is nulled when a page is requested and filled when the reply lands, and
 * load-more does nothing while it is null.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.students;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.CommentInfo;
import com.eldero.stzx.bean.response.CommentListRes;
import com.eldero.stzx.bean.response.StudentInfo;
import com.eldero.stzx.handle.CommentHandle;
import com.eldero.stzx.handle.StuCommentListHandle;
import com.eldero.stzx.ui.adapter.StudentContentAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudentContentDialog;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生点评
 * 
 * 
 */
public class StudentContentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private Bundle bundle;
	
	private TextView titleTxt;
	private ImageView contentBtn;//控制点评的按钮
	
	private XListView listview;
	private StudentContentAdapter adapter;
	/**
	 * Every comment received so far, in arrival order; the adapter is built over this list and
	 * each reply is appended to it.
	 */
	private List<CommentInfo> allList = new ArrayList<CommentInfo>();
	private List<CommentInfo> commentList;
	/**
	 * Only onLoadMore raises it; refresh and a posted comment put it back to 1.
	 */
	private int mCurPage = 1; // adapter中展现的listInfo为 第 mCurPage 页的内容 默认第一页
	
	private StudentInfo studentInfo;
	private StuCommentListHandle stuCommentListHandle;
	/**
	 * Last page reply; null while a request is pending or right after a refresh, which onLoadMore
	 * reads as not ready.
	 */
	private CommentListRes commentListRes;
	
	//刷新回调
	private Handler reflectHandler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_studentcontent);
		bundle = this.getIntent().getBundleExtra("bundle");
		// The cast is unchecked, so the caller must put a StudentInfo under "data" in a "bundle"
		// extra, as StudentDetailActivity does; its id goes into every request here.
		studentInfo = (StudentInfo) bundle.getSerializable("data");
		
		initView();
		// The first page is requested only after initView, since the reply is shown through
		// listview.
		requestList();
	}
	
	//初始化控件
	private void initView() {
		listview = (XListView) findViewById(R.id.studentContent_listview);
		titleTxt = (TextView)findViewById(R.id.top_title);
		titleTxt.setText("学生点评");
		contentBtn = (ImageView)findViewById(R.id.top_imageview_right);
		contentBtn.setBackgroundResource(R.drawable.studentcontent_btn);
		contentBtn.setVisibility(View.VISIBLE);
		contentBtn.setOnClickListener(this);
		
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		reflectHandler = new Handler();
	}
	
	private void requestList() {
		stuCommentListHandle = new StuCommentListHandle(this, handler);
		// Sends the page number and the page size. For example, with 10
		// comments shown and mCurPage at 2, it sends "2" and "10".
		stuCommentListHandle.loadData(studentInfo.getStuId(), Integer.toString(mCurPage), "10", SiTuTools.getToken(), LoginSuccessInfo.getInstance().userStatus, SiTuTools.getUserId());
	}
	
	/**
	 * Replies from both handles land here: 1 carries a CommentListRes page, 2 means CommentHandle
	 * posted the comment.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				commentListRes = (CommentListRes) msg.obj;
				showListViewData();
				break;
			case 2:
				Toast.makeText(StudentContentActivity.this, "点评成功", Toast.LENGTH_LONG).show();
				// After a post the list is emptied and page 1 is fetched again, so the new comment
				// appears from the top of a fresh list.
				mCurPage = 1; // 当前页数 变为第一页
				allList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				requestList();
				break;
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.top_imageview_right:
			showContentDialog();
			break;
		}
	}
	
	//显示弹框
	private void showContentDialog() {
		final StudentContentDialog dialog = new StudentContentDialog(this, R.style.StudentContentDialog);
		dialog.show();
		dialog.getSure().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty input gets a toast and keeps the dialog open; any text of length above
				// zero, spaces included, is sent and the dialog closes.
				if (dialog.getContentTxt().getText().length() > 0) {
					CommentHandle commentHandle = new CommentHandle(StudentContentActivity.this, handler);
					commentHandle.sendCommmentData(studentInfo.getStuId(), SiTuTools.getUserId(), SiTuTools.getToken(), dialog.getContentTxt().getText().toString());
					dialog.dismiss();
				} else {
					Toast.makeText(StudentContentActivity.this, "点评不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		dialog.getCancle().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	//初始化listview数据
	private void showListViewData() {
		// A null reply is ignored. Each reply is appended, so page 2 follows page 1: two replies
		// of 10 give 20 rows.
		if (commentListRes != null) {
			for (int i = 0; i < commentListRes.getCommentList().size(); i++) {
				allList.add(commentListRes.getCommentList().get(i));
			}
			// The adapter is created on the first reply only; later replies just notify it.
			if (adapter == null) {
				adapter = new StudentContentAdapter(this, allList);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// The no-data toast depends on the whole list being empty, not on the latest page.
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
				if (allList != null) {
					allList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// Nulling the reply makes load-more wait until the new page 1 arrives.
				commentListRes = null;
				requestList();
				// The pull indicator is stopped as soon as the request is sent, not when the reply
				// comes back.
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
				if (commentListRes == null) {
					onLoad();
					return;
				}
				// lastPage "0" means no further page exists; "1" means another page can be
				// fetched.
				if (commentListRes.getLastPage().equals("0")) {
					Toast.makeText(StudentContentActivity.this,
							"当前已为最后一页！！", 1000)
							.show();
					onLoad();
				} else if(commentListRes.getLastPage().equals("1")){
					// The page moves on only when the server reports more; nulling the reply
					// blocks another load-more until this page arrives.
					mCurPage++; // 当前页数+1
					commentListRes = null;
					requestList();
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
