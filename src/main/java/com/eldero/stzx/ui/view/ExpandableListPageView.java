package com.eldero.stzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that asks for the next page when its last row comes into view. One request
 * is outstanding at a time: the next one waits for loadDataSuccess(), and none is made once the
 * listener's canLoadData() says the last page is in.
 */
public class ExpandableListPageView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * 分页加载的回调
	 */
	public interface OnPageLoadListener {
		/**
		 * 需要加载下一页
		 */
		public void onPageChanging(int pageSize, int pageIndex);

		/**
		 * 是否还有数据可加载
		 */
		public boolean canLoadData();
	}

	private OnPageLoadListener mOnPageLoadListener;
	private int mPageSize;
	/** The page last asked for; the first page is loaded by the screen itself. */
	private int mPageIndex = 1;
	private boolean mLoading = false;

	public ExpandableListPageView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public ExpandableListPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public ExpandableListPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnPageLoadListener(OnPageLoadListener listener) {
		this.mOnPageLoadListener = listener;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	/**
	 * 本页数据加载完成, so the next page may be asked for.
	 */
	public void loadDataSuccess() {
		mLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !mLoading && mOnPageLoadListener != null && mOnPageLoadListener.canLoadData()) {
			mLoading = true;
			mPageIndex++;
			mOnPageLoadListener.onPageChanging(mPageSize, mPageIndex);
		}
	}
}
