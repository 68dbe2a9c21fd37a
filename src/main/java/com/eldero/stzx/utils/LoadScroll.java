/*
 * Pages a list view. The constructor registers this object as the view's scroll listener,
 * replacing any earlier one. When scrolling stops with the last item visible, load() runs if the
 * subclass's isLoad() allows it.
 */
package com.eldero.stzx.utils;

import android.content.Context;
import android.widget.AbsListView;

public abstract class LoadScroll implements AbsListView.OnScrollListener {
    private Context context = null;
    private AbsListView view = null;

    public LoadScroll(Context context, AbsListView view) {
        this.context = context;
        this.view = view;
        this.view.setOnScrollListener(this);
    }

    public abstract boolean isLoad();

    public abstract void load();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 滚动到底部时加载下一页
                if (view.getLastVisiblePosition() + 1 == view.getCount()) {
                    if (isLoad()) {
                        load();
                    }

                }
                break;
        }

    }

}
