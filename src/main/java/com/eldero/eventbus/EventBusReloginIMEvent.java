/*
 * Holds one boolean flag, set by the constructor and exposed through a getter and setter, for
 * whoever receives this object.
 */
package com.eldero.eventbus;

/**
 * 类描述：用于重连IM服务
 */

public class EventBusReloginIMEvent {
    private boolean goLogin;

    public boolean isGoLogin() {
        return goLogin;
    }

    public void setGoLogin(boolean goLogin) {
        this.goLogin = goLogin;
    }

    public EventBusReloginIMEvent(boolean goLogin) {

        this.goLogin = goLogin;
    }
}
