/*
 * Pages a fixed list of views, using each view as its own page key.
 */
package com.eldero.stzx.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 活动精选的翻页适配器: one page per given view.
 */
public class ActiGoodChooseVPAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public ActiGoodChooseVPAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity test works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before this same view is
		// added again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
