package com.eldero.stzx.ui.study.exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 试题翻页适配器 over a fragment list that the exam screen changes in place (answer card added or
 * removed, wrong-only view). Every page is rebuilt on notifyDataSetChanged so the pager follows
 * the list.
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public MyFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
