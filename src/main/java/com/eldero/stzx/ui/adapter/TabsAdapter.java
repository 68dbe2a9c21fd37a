/*
 * Keeps a TabHost and a ViewPager on the same index. The constructor registers this object as the
 * host's tab listener, the pager's page listener and the pager's adapter, so it has to run before
 * any tab is added. addTab appends a TabInfo and adds the tab to the host in the same call, which
 * keeps the list index equal to the tab index. Pages are created on demand in getItem from the
 * stored class and arguments. A swipe selects the matching tab, and a tab click moves the pager.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.eldero.stzx.utils.LogUtil;

import java.util.ArrayList;

/**
 * 实现顶部Tab和Viewpager的左右切换
 */
public class TabsAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final TabFactory tabFactory;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    /**
     * Per-tab record of the tab tag, the fragment class to create and the arguments handed to it.
     */
    final class TabInfo {
        private final String tag;
        private final Class<?> cls;
        private final Bundle args;

        TabInfo(final String _tag, final Class<?> _cls, final Bundle _args) {
            this.tag = _tag;
            this.cls = _cls;
            this.args = _args;
        }
    }

    /**
     * Gives every tab an empty zero-size view, since the visible content comes from the pager and
     * not from the TabHost.
     */
    final class TabFactory implements TabHost.TabContentFactory {
        private final Context context;

        public TabFactory(final Context _context) {
            this.context = _context;
        }

        public View createTabContent(final String tag) {
            final View v = new View(this.context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabsAdapter(final FragmentActivity activity,
                       final TabHost _tabHost, final ViewPager _viewPager) {

        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = _tabHost;
        this.viewPager = _viewPager;
        this.tabFactory = new TabFactory(this.context);

        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setAdapter(this);
    }

    public void addTab(final TabHost.TabSpec tabSpec, final Class<?> clss, final Bundle args) {
        // TabHost.addTab needs content set on the spec, so the factory is attached first.
        tabSpec.setContent(this.tabFactory);

        final String tag = tabSpec.getTag();
        final TabInfo info = new TabInfo(tag, clss, args);
        this.tabs.add(info);
        this.tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(final int arg0) {
        LogUtil.getLog(getClass()).outLog("getItem:arg0: " + arg0);
        LogUtil.getLog(getClass()).outLog("getItem:tabHost.getCurrentTab(): " + this.tabHost.getCurrentTab());
        LogUtil.getLog(getClass()).outLog("getItem:tabHost.viewPager.getCurrentItem(): " + this.viewPager.getCurrentItem());
        final TabInfo tabinfo = this.tabs.get(arg0);
        String clsName = null;
        if (null != tabinfo.cls) {
            clsName = tabinfo.cls.getName();
        }
        // Fragment.instantiate creates a new instance of the named class with the stored
        // arguments; FragmentPagerAdapter calls getItem only when its FragmentManager holds no
        // fragment for that position yet.
        return Fragment.instantiate(this.context, clsName, tabinfo.args);
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    public void onPageScrollStateChanged(final int arg0) {
        LogUtil.getLog(getClass()).outLog("onPageScrollStateChanged:arg0: " + arg0);
    }

    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        LogUtil.getLog(getClass()).outLog("onPageScrolled:arg0: " + arg0);
        LogUtil.getLog(getClass()).outLog("onPageScrolled:arg1: " + arg1);
        LogUtil.getLog(getClass()).outLog("onPageScrolled:arg2: " + arg2);
    }

    public void onPageSelected(final int arg0) {
        LogUtil.getLog(getClass()).outLog("onPageSelected:arg0: " + arg0);
        final TabWidget tabWidget = this.tabHost.getTabWidget();
        final int focusabilityPosition = tabWidget.getDescendantFocusability();
        // While setCurrentTab runs, the tab indicators cannot take focus; the previous focus
        // setting is restored right after.
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.tabHost.setCurrentTab(arg0);
        tabWidget.setDescendantFocusability(focusabilityPosition);
    }

    public void onTabChanged(final String tabId) {
        LogUtil.getLog(getClass()).outLog("onTabChanged:tabId: " + tabId);
        // The pager is moved to the host's current index; when this follows onPageSelected, the
        // pager is already on that item.
        final int position = this.tabHost.getCurrentTab();
        LogUtil.getLog(getClass()).outLog("onTabChanged:position: " + position);
        this.viewPager.setCurrentItem(position);
    }
}
