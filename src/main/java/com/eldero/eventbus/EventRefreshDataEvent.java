/*
 * Holds one boolean refresh flag, passed to the constructor and afterwards read or changed through
 * its accessors.
 */
package com.eldero.eventbus;

/**
 * 类描述：刷新数据页面事件
 */
public class EventRefreshDataEvent {
    private boolean isRefresh;

    public EventRefreshDataEvent(boolean isRefresh){
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
