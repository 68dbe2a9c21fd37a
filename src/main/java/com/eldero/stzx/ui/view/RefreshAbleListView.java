package com.eldero.stzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that asks for a refresh when it is pulled down while already at its top (the chat
 * screen loads older messages this way). It adds no rows, so adapter positions are unchanged. A
 * new refresh starts only after onRefreshComplete().
 */
public class RefreshAbleListView extends ListView {

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** How far, in dp, the list must be pulled down at its top to refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	private float startY = -1;

	public RefreshAbleListView(Context context) {
		super(context);
	}

	public RefreshAbleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshAbleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY == -1 && isAtTop()) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (startY != -1 && isAtTop() && ev.getY() - startY > distance && !isRefreshing
					&& refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
