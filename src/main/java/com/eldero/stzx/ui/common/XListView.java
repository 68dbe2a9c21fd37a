package com.eldero.stzx.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The header is always the first
 * row, so item positions handed to listeners are one above the adapter's indices. The header and
 * the footer are not selectable, so taps on them reach no item listener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新、上拉加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Pulls are damped so that the header grows slower than the finger moves. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderContentHeight;

	private View mFooterView;
	private TextView mFooterHint;
	private boolean mFooterAdded = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header row is a container whose height follows the pull; the content inside keeps
		// its own height and is clipped while the container is smaller.
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_refresh_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_load_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterHint.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 启用或禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/**
	 * 启用或禁用加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		} else {
			mFooterHint.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 停止刷新,收起列表头
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		if (mEnablePullLoad) {
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 设置最后刷新时间
	 */
	public void setRefreshTime(Date time) {
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time, text));
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Kept aside: this view needs the scroll events itself and passes them on.
		mScrollListener = l;
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (getHeaderHeight() > mHeaderContentHeight) {
				mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			} else {
				mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			}
		}
		setSelection(0);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
			mPullLoading = true;
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing) {
				if (getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					// The header stays open at its content height until stopRefresh.
					setHeaderHeight(mHeaderContentHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the footer row when the list stops loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
