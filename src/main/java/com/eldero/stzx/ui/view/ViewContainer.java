package com.eldero.stzx.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldero.stzx.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视图容器: holds a screen's content views together with a loading, an empty and an error
 * placeholder, and shows one of them at a time. Each placeholder has a back view
 * (R.id.container_back) whose clicks go to the default click listener.
 */
public class ViewContainer {

	private Activity mActivity;
	private int mLayoutId;
	private View.OnClickListener mDefaultClickListener;
	/** Content views by key, in the order they were added. */
	private Map<String, View> mContentViews = new LinkedHashMap<String, View>();
	private View mLoadingView;
	private View mEmptyView;
	private View mErrorView;

	/**
	 * @param layoutId 内容布局; it is used as the content when build() finds no view added.
	 */
	public ViewContainer(Activity activity, int layoutId) {
		this.mActivity = activity;
		this.mLayoutId = layoutId;
	}

	public ViewContainer setDefaultClickListener(View.OnClickListener listener) {
		this.mDefaultClickListener = listener;
		return this;
	}

	public ViewContainer addView(String key, View view) {
		mContentViews.put(key, view);
		return this;
	}

	/**
	 * 构造视图并设为activity的内容视图. The content shows until one of the show methods is called.
	 */
	public void build(Activity activity) {
		this.mActivity = activity;
		if (mContentViews.isEmpty()) {
			mContentViews.put("main", View.inflate(activity, mLayoutId, null));
		}
		FrameLayout root = new FrameLayout(activity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (View v : mContentViews.values()) {
			root.addView(v, lp);
		}
		mLoadingView = makePlaceholder(root, R.layout.view_container_loading);
		mEmptyView = makePlaceholder(root, R.layout.view_container_empty);
		mErrorView = makePlaceholder(root, R.layout.view_container_error);
		activity.setContentView(root);
		showContent();
	}

	private View makePlaceholder(FrameLayout root, int layout) {
		View v = View.inflate(mActivity, layout, null);
		View back = v.findViewById(R.id.container_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDefaultClickListener != null) {
						mDefaultClickListener.onClick(view);
					}
				}
			});
		}
		root.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	private void show(View placeholder) {
		for (View v : mContentViews.values()) {
			v.setVisibility(placeholder == null ? View.VISIBLE : View.GONE);
		}
		mLoadingView.setVisibility(placeholder == mLoadingView ? View.VISIBLE : View.GONE);
		mEmptyView.setVisibility(placeholder == mEmptyView ? View.VISIBLE : View.GONE);
		mErrorView.setVisibility(placeholder == mErrorView ? View.VISIBLE : View.GONE);
	}

	public void showLoading() {
		show(mLoadingView);
	}

	public void showContent() {
		show(null);
	}

	public void showEmpty() {
		show(mEmptyView);
	}

	public void showError() {
		show(mErrorView);
	}
}
