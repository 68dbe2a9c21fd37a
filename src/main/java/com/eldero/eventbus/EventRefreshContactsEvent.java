/*
 * Wraps one boolean refresh flag, supplied to the constructor and exposed through a getter and a
 * setter.
 */
package com.eldero.eventbus;

/**
 * 刷新联系人页面事件
 */
public class EventRefreshContactsEvent {
    private boolean isRefresh;

    public EventRefreshContactsEvent(boolean isRefresh){
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
