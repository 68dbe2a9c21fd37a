/*
 * Serves ViewPager pages straight from a list of fragments passed in, one page per element in list
 * order, and getItem returns the stored instance rather than creating one. With the one-argument
 * constructor the list stays null and the pager sees zero pages.
 */
package com.eldero.stzx.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 以Fragment列表为页面的ViewPager适配器
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentsList;

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> mlist) {
        super(fm);
        this.fragmentsList = mlist;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList != null ? fragmentsList.size() : 0;
    }
}
