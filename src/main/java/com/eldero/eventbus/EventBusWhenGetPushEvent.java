/*
 * Carries a single boolean notice flag, given at construction and readable or replaceable later
 * through its accessors.
 */
package com.eldero.eventbus;

/**
 * 收到推送时的事件
 */
public class EventBusWhenGetPushEvent {
    private boolean getNotice;

    public EventBusWhenGetPushEvent(boolean getNotice) {
        this.getNotice = getNotice;
    }

    public boolean isGetNotice() {
        return getNotice;
    }

    public void setGetNotice(boolean getNotice) {
        this.getNotice = getNotice;
    }
}
