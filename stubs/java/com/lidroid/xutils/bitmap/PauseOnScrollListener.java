/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: pauses image loading while
 * a list scrolls. Own code, handing on to universal-image-loader's listener (BitmapUtils loads
 * through universal-image-loader).
 */
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

	private final AbsListView.OnScrollListener listener;

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
