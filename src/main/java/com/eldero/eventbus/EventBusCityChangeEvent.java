/*
 * Immutable event carrying one city name, set once in the constructor and exposed only through a
 * getter.
 */
package com.eldero.eventbus;

/**
 * 选定（或定位到）的城市变化时的事件，活动页和个人信息页据此更新所在地
 */
public class EventBusCityChangeEvent {
    private String cityName;

    public EventBusCityChangeEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
