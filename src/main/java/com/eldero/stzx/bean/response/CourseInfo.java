/*
 * Holds one course's study status and serves two roles: an element of the course status list, and
 * the whole study record detail response, which is why it extends BaseRes. Every value is kept as
 * the String the response carries, so numeric-looking fields such as percent, stuNum or stuPerCent
 * must be parsed before any arithmetic or comparison. A field stays null when the response leaves
 * it out. courseStatus "0" marks the course as done, and a check for "0" treats any other value,
 * null included, as not done.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 课程学习情况；也是学习记录详情（/GetStudyRecordDetail）的响应数据
 */
public class CourseInfo extends BaseRes implements Serializable
{
    private static final long serialVersionUID = -1210793458071245766L;

    private String courseId;

    private String courseName;

    /**
     * time, firstTime and lastTime are stored unparsed; comparing them as text orders them
     * correctly only if every value shares one fixed-width format.
     */
    private String time;

    /**
     * "0" 已完成
     */
    private String courseStatus;

    private String percent;

    /**
     * The students shown for this course; the list stays null unless set, so callers check it
     * before iterating.
     */
    private List<StudentInfo> stuList;

    private String totalTime;

    private String stuTime;

    private String stuNum;

    private String stuPerCent;

    private String lastTime;

    private String firstTime;

    public String getCourseId()
    {
        return courseId;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getCourseStatus()
    {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus)
    {
        this.courseStatus = courseStatus;
    }

    public String getPercent()
    {
        return percent;
    }

    public void setPercent(String percent)
    {
        this.percent = percent;
    }

    public List<StudentInfo> getStuList()
    {
        return stuList;
    }

    public void setStuList(List<StudentInfo> stuList)
    {
        this.stuList = stuList;
    }

    public String getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(String totalTime)
    {
        this.totalTime = totalTime;
    }

    public String getStuTime()
    {
        return stuTime;
    }

    public void setStuTime(String stuTime)
    {
        this.stuTime = stuTime;
    }

    public String getStuNum()
    {
        return stuNum;
    }

    public void setStuNum(String stuNum)
    {
        this.stuNum = stuNum;
    }

    public String getStuPerCent()
    {
        return stuPerCent;
    }

    public void setStuPerCent(String stuPerCent)
    {
        this.stuPerCent = stuPerCent;
    }

    public String getLastTime()
    {
        return lastTime;
    }

    public void setLastTime(String lastTime)
    {
        this.lastTime = lastTime;
    }

    public String getFirstTime()
    {
        return firstTime;
    }

    public void setFirstTime(String firstTime)
    {
        this.firstTime = firstTime;
    }
}
