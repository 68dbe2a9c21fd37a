/*
 * Shows a paged homework-help list with pull-to-refresh and load-more, and lets the user open or
 * confirm an entry. getHomeworkHelpData requests page mCurPage with a page size of "10" and sends
 * results to mHandler, where message 412 appends the page to mHomeworkHelpList. The same mHandler
 * is given to HomeworkHelpAdapter and HomeworkGuideSureHandle, so item taps (407), confirm taps
 * (408), failures (413) and confirm success (414) are all handled in one switch. onRefresh and
 * onLoadMore wait two seconds on the plain handler field, then reset or advance the page and start
 * a new request.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.workHelp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.handle.GetWorkHelpListHandle;
import com.eldero.stzx.handle.HomeworkGuideSureHandle;
import com.eldero.stzx.ui.adapter.HomeworkHelpAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpDataInfo;
import com.eldero.stzx.ui.mianactivity.myCenter.workHelp.entity.HomeworkHelpInfo;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;

/**
 * 作业辅导activity
 */
public class HomeworkHelp extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	
	private TextView mTopTitle = null;//顶部title
	private ImageView mTopBack = null;//返回键
	//作业辅导列表
	private XListView mHomeworkHelpListView = null;
	/**
	 * Plain Handler used only to delay the refresh and load-more work by 2000 ms; network results
	 * go to mHandler instead.
	 */
	private Handler handler = null;
	
	private HomeworkHelpDataInfo mHomeworkHelpDataInfo = null;
	private ArrayList<HomeworkHelpInfo> mHomeworkHelpList = new ArrayList<HomeworkHelpInfo>();//列表数据数组
	private HomeworkHelpAdapter mHomeworkHelpAdapter = null;
	
	/**
	 * Starts at 1, goes up by one in onLoadMore when more pages exist, and is set back to 1 in
	 * onRefresh.
	 */
	private int mCurPage = 1;//当前最新页数

	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_help);
		initView();
		getHomeworkHelpData();
	}

	private void initView() {
		
		mTopTitle = (TextView) this.findViewById(R.id.top_title);
		mTopTitle.setText("作业辅导");
		
		mTopBack = (ImageView) this.findViewById(R.id.top_back);
		mTopBack.setOnClickListener(this);
		
		mHomeworkHelpListView = (XListView) this.findViewById(R.id.homework_help_listview);
		mHomeworkHelpListView.setPullLoadEnable(true);//启用加载更多
		mHomeworkHelpListView.setXListViewListener(this);
		handler = new Handler();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void getHomeworkHelpData() {
		String mUserId = SiTuTools.getUserId();
		String mToken = SiTuTools.getToken();
		String mChildId = LoginSuccessInfo.getInstance().childId;
		// mHandler is a field initializer, so it already exists when onCreate calls this method.
		GetWorkHelpListHandle mGetWorkHelpListHandle = new GetWorkHelpListHandle(this, mHandler);
		mGetWorkHelpListHandle.loadData(
				409, mUserId, mToken,
				mChildId, Integer.toString(mCurPage), "10");
	}
	
	/**
	 * Single receiver for list results, adapter item events and confirm results; the message code
	 * decides which path runs.
	 */
	@SuppressLint("ShowToast") private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				// Opens the detail screen with the homeworkGuideId carried in the message data; no
				// data means nothing happens.
				case 407://作业辅导项点击
					Bundle relateBundle = msg.getData();
					if(relateBundle!=null){
						String homeworkGuideId = relateBundle.getString("homeworkGuideId");
						Intent intent = new Intent(HomeworkHelp.this, HomeworkHelpDetails.class);
						intent.putExtra("homeworkGuideId", homeworkGuideId);
						startActivity(intent);
					}
					break;
					
				// Sends the confirmation straight from the list, using the current user id and
				// token; its outcome comes back as 413 or 414.
				case 408://确认按钮
					Bundle confirmBundle = msg.getData();
					if(confirmBundle!=null){
						String mUserId = SiTuTools.getUserId();
						String mToken = SiTuTools.getToken();
						String homeworkGuideId = confirmBundle.getString("homeworkGuideId");
						HomeworkGuideSureHandle mHomeworkGuideSureHandle = new HomeworkGuideSureHandle(HomeworkHelp.this, mHandler);
						mHomeworkGuideSureHandle.loadData(
								409, mUserId, mToken, homeworkGuideId);
					}
					break;

				// A null result or an empty page only shows a toast and leaves the list as it was,
				// so an empty later page does not clear earlier rows.
				case 412:
					mHomeworkHelpDataInfo = (HomeworkHelpDataInfo)msg.obj;
					if(mHomeworkHelpDataInfo==null){//数据为空
						Toast.makeText(HomeworkHelp.this, "暂无数据", 1000).show();
					}
					else if(mHomeworkHelpDataInfo.getHomeworkGuideList().size() == 0){//数据为空
						Toast.makeText(HomeworkHelp.this, "暂无数据", 1000).show();
					}
					else{//有数据
						showHomeworkHelpData();
					}
					break;
				// Both the list request and the confirm request report failure with 413, told
				// apart by the "NetOperation" string in the data.
				case 413:
					Bundle resultBundle = msg.getData();
					if(resultBundle.getString("NetOperation").equals("GetWorkHelpList")){
						Toast.makeText(HomeworkHelp.this, "获取数据失败，请重试！！", 1000).show();
					}
					else if(resultBundle.getString("NetOperation").equals("SureWork")){
						Toast.makeText(HomeworkHelp.this, "作业辅导确定失败，请重试！！", 1000).show();
					}
					break;
					
				case 414:
					Toast.makeText(HomeworkHelp.this, "作业辅导确定成功", 1000).show();
					break;
					
				default:break;
				}
			}
	};
	
	/**
	 * Appends the page rather than replacing, e.g. a first page of 10 and a second of 4 give 14
	 * rows; the adapter is created once and later only notified.
	 */
	private void showHomeworkHelpData(){
		if(mHomeworkHelpDataInfo!=null){
			for(int i=0;i<mHomeworkHelpDataInfo.getHomeworkGuideList().size();i++){
				mHomeworkHelpList.add(mHomeworkHelpDataInfo.getHomeworkGuideList().get(i));
			}
			if (mHomeworkHelpAdapter == null) {
				mHomeworkHelpAdapter = new HomeworkHelpAdapter(
						this, mHomeworkHelpList, mHandler);
				mHomeworkHelpListView.setAdapter(mHomeworkHelpAdapter);
			} else {
				mHomeworkHelpAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 加载刷新
	 */
	@Override
	public void onRefresh() {
		Log.i("listview", "刷新最新");
		// After the delay the list is emptied and the adapter notified at once, so old rows
		// disappear before page 1 arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//清除原有数据
				mCurPage = 1;
				if(mHomeworkHelpList!=null){
					mHomeworkHelpList.clear();
					if(mHomeworkHelpAdapter!=null){
						mHomeworkHelpAdapter.notifyDataSetChanged();
					}
				}
				// Cleared so a load-more during the pending request only stops the indicator
				// instead of reading stale paging data.
				mHomeworkHelpDataInfo=null;
				
				getHomeworkHelpData();
				// Indicators stop as soon as the request is started, not when its result arrives.
				HomeworkHelp.this.onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 加载更多
	 */
	@SuppressLint("ShowToast") @Override
	public void onLoadMore() {
		Log.i("listview", "加载更多");
		// Paging relies on lastPage of the most recent result: "0" means no more pages, "1" means
		// another page exists, and anything else, or no result yet, only stops the indicator.
		handler.postDelayed(new Runnable() {
			@SuppressLint("ShowToast") @Override
			public void run() {
				if(mHomeworkHelpDataInfo!=null){
					if(mHomeworkHelpDataInfo.getLastPage()!=null){
						if(mHomeworkHelpDataInfo.getLastPage().equals("0")){//最后一页
							Toast.makeText(HomeworkHelp.this, "当前已为最后一页！！", 1000).show();
							HomeworkHelp.this.onLoad();
						}
						else if(mHomeworkHelpDataInfo.getLastPage().equals("1")){//非最后一页
							// e.g. after page 2 reports "1", page 3 is requested.
							mCurPage = mCurPage + 1;
							// Cleared so a second load-more before the reply arrives does not
							// advance mCurPage again.
							mHomeworkHelpDataInfo=null;
							getHomeworkHelpData();
							HomeworkHelp.this.onLoad();
						}
					}
					else{
						HomeworkHelp.this.onLoad();
					}
				}
				else{
					HomeworkHelp.this.onLoad();
				}
			}
		}, 2000);
	}
	
	/**
	 * 停止加载
	 */
	private void onLoad() {
		// Both indicators are stopped whichever one was running, so one helper serves refresh and
		// load-more.
		mHomeworkHelpListView.stopRefresh();// 停止刷新
		mHomeworkHelpListView.stopLoadMore();// 停止加载
	}

}
