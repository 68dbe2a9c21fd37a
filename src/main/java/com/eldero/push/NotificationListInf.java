/*
 * Shows a paged list of notices of one type, fetched 10 at a time through StudyAsyncTask. Opening
 * the list clears the stored "school_notify" rows and cancels notification 0. Pull-to-refresh
 * resets to page 1 and empties the list. Load-more asks for the next page only when the last
 * response's lastPage is "1". Each result is appended to noticeLists, which the adapter shares.
 * Tapping a row records its index and opens NoticeDetailPage. A later NoticeStatuesChangeEvent
 * writes the new read time into that recorded row.
 */
package com.eldero.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.eventbus.NoticeStatuesChangeEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.NoticeBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.adapter.NotificationDetailsAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.ViewContainer;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.tools.ParamsTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationListInf extends BaseActivity implements XListView.IXListViewListener,AsyncTaskListener, View.OnClickListener {
	
	private String noticeType = "";
	private String noticeName = "";
	//当前页
	private int mCurPage = 1;
	/**
	 * The adapter holds this same list, so it must be changed in place and never reassigned.
	 */
	List<NoticeBean.NoticeList> noticeLists = null;
	/**
	 * Holds the latest page response; onLoadMore reads its lastPage flag.
	 */
	NoticeBean bean = null;
	private TextView mTopTitle = null;
	private Handler handler = null;
	private XListView mNoticeDetailsListView = null;
	private NotificationDetailsAdapter mNotificationDetailsAdapter = null;
	/**
	 * Index into noticeLists of the most recently tapped row, used by onEventMainThread.
	 */
	private int positionTap = 0;
	private ViewContainer vc = null;
	private final String KEY_CUSTOM = "main";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vc = new ViewContainer(this, R.layout.activity_notification_details);
		vc.setDefaultClickListener(this)
				.addView(KEY_CUSTOM, View.inflate(this, R.layout.activity_notification_details, null)).build(this);
		// Registration here is paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		noticeType = getIntent().getStringExtra("noticeType");
		noticeName = getIntent().getStringExtra("noticeName");
		initView();
		vc.showLoading();
		initData();

	}

	public void onEventMainThread(NoticeStatuesChangeEvent event) {
		if (event.isRefresh()){
			// Assumes the event belongs to the row tapped last; positionTap picks which entry gets
			// the read time.
			noticeLists.get(positionTap).setReadTime(event.getReadTime());
			mNotificationDetailsAdapter.notifyDataSetChanged();
		}
	}

	

	
	private void initView()
	{
		
		this.mTopTitle = (TextView) this.findViewById(R.id.top_title);
		this.mTopTitle.setText(noticeName);
		
		// 清除数据库数据
		NotifyMsgSQLiteHelper.getInstance().clear("school_notify");
		  // Clears the system notification with id 0 along with the stored rows.
		  NotificationManager notifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		  notifyManager.cancel(0);
		  
		this.mNoticeDetailsListView = (XListView) this.findViewById(R.id.notification_details_listview);
		this.mNoticeDetailsListView.setPullLoadEnable(true);
		this.mNoticeDetailsListView.setXListViewListener(this);
		noticeLists = new ArrayList<NoticeBean.NoticeList>();
		mNotificationDetailsAdapter = new NotificationDetailsAdapter(this, noticeLists);
		this.mNoticeDetailsListView.setAdapter(mNotificationDetailsAdapter);
		mNoticeDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> arg0, View convertView, int position,
                    long arg3) {
			    // Converts the list position to a noticeLists index, e.g. position 1 becomes index
			    // 0.
			    positionTap = position - 1;
                final View view = convertView;
                TextView mTitle = (TextView) view.findViewById(R.id.notify_title);
                // The id and read time come from tags on the row's views; a missing tag throws on
                // toString.
                String noticeId = mTitle.getTag().toString();
                TextView mDigest = (TextView) view.findViewById(R.id.notify_digest);
                String readTime = mDigest.getTag().toString();
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeDetailPage.class);
                intent.putExtra("noticeId",noticeId);
                intent.putExtra("noticeType",noticeType);
                intent.putExtra("readTime",readTime);
                startActivity(intent);
            }

		});

		handler = new Handler();
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reset happens one second after the pull. Clearing first makes the reload
				// replace the rows rather than append to them.
				mCurPage = 1;
				if (noticeLists !=null && noticeLists.size()!=0){
					noticeLists.clear();
					mNotificationDetailsAdapter.notifyDataSetChanged();
				}
				flag = false;
				initData();
				// Stops the refresh indicators right after starting the request, not when it
				// completes.
				onLoad();
			}
		}, 1000);
	}
	/**
	 * Set true by load-more and false by refresh.
	 */
	private boolean flag = false;
	
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = true;
				if (bean != null) {
					// "0" means no further page. With any other value, or a null bean, nothing
					// happens and onLoad is not called.
					if (bean.getLastPage().equals("0")) {
						ToastUtil.showMyToast("当前已为最后一页!", NotificationListInf.this);
						onLoad();
					} else if (bean.getLastPage().equals("1")) {
						mCurPage++;
						initData();
						onLoad();
					}
				}
				
			}
		}, 1000);
	}

	private void onLoad() {
		this.mNoticeDetailsListView.stopRefresh();
		this.mNoticeDetailsListView.stopLoadMore();
		this.mNoticeDetailsListView.setRefreshTime(new Date());
	}

	private void initData() {
		// Example: mCurPage 3 requests page "3" with size "10".
		new StudyAsyncTask(this, this, Operation.NoticeList).execute(ParamsTools.getNoticeListParam(noticeType, Integer.toString(mCurPage), "10"));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
			case NoticeList:
				// Kept so the next onLoadMore can check lastPage.
				bean = (NoticeBean) baseDTO;
				if (bean != null) {
					vc.showContent();
					if (bean.getNoticeList() != null) {
						// Appending is what lets pages accumulate; refresh empties the list
						// beforehand.
						noticeLists.addAll(bean.getNoticeList());
					}
					// If the list is still empty after appending, it shows a toast and returns
					// before notifying the adapter.
					if (noticeLists == null || noticeLists.size() == 0) {
						ToastUtil.showMyToast("暂无数据!",this);
						return;
					}
					mNotificationDetailsAdapter.notifyDataSetChanged();
					if (flag) {
					}
				}
				else {
					// A null response shows the empty state instead of the list.
					vc.showEmpty();
					ToastUtil.showMyToast("暂无数据!",this);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
			case NoticeList:
				vc.showError();
				ToastUtil.showMyToast("获取通知失败,请稍后再试!",this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToastUtil.cancelMyToast();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The container's default click listener is this activity, so its back view arrives
			// here.
			case R.id.container_back:
				finish();
				break;
			default:
				break;
		}
	}

	public void tryToScrollToBottomSmoothly() {
		// Only refreshes the adapter; no scrolling is done.
		mNotificationDetailsAdapter.notifyDataSetChanged();	// 标记listView数据发生过变化
	}
}
