/*
 * Carries one page of a schedule list: the page id, month and page status strings, the schedule
 * entries, and a list of time strings. Both lists start empty, so their getters return a non-null
 * list until a setter replaces it.
 */
package com.eldero.stzx.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程列表Java实体
 */
public class SchduleListRes extends BaseRes
{

    private static final long serialVersionUID = 8694904257108120219L;
    private String          currentPageId;
    private String          month;
    private String          pageStatus;

    /**
     * setScheduleList stores the caller's list reference itself, so later changes the caller makes
     * to that list show here too.
     */
    private List<ScheduleDetail> scheduleList = new ArrayList<ScheduleDetail>();

    private List<String>    timeList      = new ArrayList<String>();

    public String getCurrentPageId()
    {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId)
    {
        this.currentPageId = currentPageId;
    }

    public List<ScheduleDetail> getScheduleList()
    {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleDetail> scheduleList)
    {
        this.scheduleList = scheduleList;
    }

    public List<String> getTimeList()
    {
        return timeList;
    }

    public void setTimeList(List<String> timeList)
    {
        this.timeList = timeList;
    }

    public String getMonth()
    {
        return month;
    }

    public void setMonth(String month)
    {
        this.month = month;
    }

    public String getPageStatus()
    {
        return pageStatus;
    }

    public void setPageStatus(String pageStatus)
    {
        this.pageStatus = pageStatus;
    }


}
