/*
 * Represents one day of a timetable: the weekday and date as text, plus that day's lessons. Each
 * lesson is a nested Schedule with a course name and a class name. Lessons are kept in period
 * order, so index 0 is the first period. The list stays null unless set.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 课程表中的一天：星期、日期与各节课
 */
public class ScheduleDetail implements Serializable
{
    private static final long serialVersionUID = -1537630152360913178L;

    /**
     * 星期
     */
    private String day;

    /**
     * 日期
     */
    private String date;

    /**
     * 当天各节课（按节次排列）
     */
    private List<Schedule> schedule;

    public String getDay()
    {
        return day;
    }

    public void setDay(String day)
    {
        this.day = day;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public List<Schedule> getSchedule()
    {
        return schedule;
    }

    public void setSchedule(List<Schedule> schedule)
    {
        this.schedule = schedule;
    }

    /**
     * 一节课：课程名与班级名
     */
    public static class Schedule implements Serializable
    {
        /**
         * Schedule is a static nested class with its own version ID, so it serializes without the
         * enclosing day.
         */
        private static final long serialVersionUID = 6342018793365924607L;

        private String course;

        private String className;

        public String getCourse()
        {
            return course;
        }

        public void setCourse(String course)
        {
            this.course = course;
        }

        public String getClassName()
        {
            return className;
        }

        public void setClassName(String className)
        {
            this.className = className;
        }
    }
}
