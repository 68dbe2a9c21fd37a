/*
 * Carries a refresh flag together with a read-time string, both set by the constructor and exposed
 * through getters and setters.
 */
package com.eldero.eventbus;

/**
 * 类描述：公告阅读状态改变事件
 */
public class NoticeStatuesChangeEvent {
    /**
     * The only constructor overwrites both fields, so these initial values never remain after
     * construction.
     */
    private boolean isRefresh = false;
    private String readTime = null;

    public NoticeStatuesChangeEvent(boolean isRefresh, String readTime) {
        this.isRefresh = isRefresh;
        this.readTime = readTime;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
