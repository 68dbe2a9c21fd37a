/*
 * Course detail response extending BaseRes: teacher, course name, intro, background image, link
 * and last time, plus homework counts, all kept as plain strings with no logic beyond accessors.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

public class CourseDetailRes extends BaseRes implements Serializable
{

    private static final long serialVersionUID = 6264480038136263518L;

    private String teaName; // 老师名称
    /**
     * Holds the image address as given; this class neither loads nor validates it.
     */
    private String courseImageUrl; // 课程背景图
    private String lastTime; // 上次登录时间
    private String courseName; // 课程名称
    private String courseInfo; // 课程简介
    /**
     * The three counts are text as received; nothing here parses them or checks that assignNum or
     * finishNum stay within totalNum, so callers must parse them and handle null or non-numeric
     * values.
     */
    private String totalNum; // 总作业数
    private String assignNum; // 布置作业数
    private String finishNum; // 完成作业数
    private String url; // 课程url

    public String getTeaName()
    {
        return teaName;
    }

    public void setTeaName(String teaName)
    {
        this.teaName = teaName;
    }

    public String getCourseImageUrl()
    {
        return courseImageUrl;
    }

    public void setCourseImageUrl(String courseImageUrl)
    {
        this.courseImageUrl = courseImageUrl;
    }

    public String getLastTime()
    {
        return lastTime;
    }

    public void setLastTime(String lastTime)
    {
        this.lastTime = lastTime;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public void setCourseName(String courseName)
    {
        this.courseName = courseName;
    }

    public String getCourseInfo()
    {
        return courseInfo;
    }

    public void setCourseInfo(String courseInfo)
    {
        this.courseInfo = courseInfo;
    }

    /**
     * Returns null until setTotalNum runs, since no field here has a default.
     */
    public String getTotalNum()
    {
        return totalNum;
    }

    public void setTotalNum(String totalNum)
    {
        this.totalNum = totalNum;
    }

    public String getAssignNum()
    {
        return assignNum;
    }

    public void setAssignNum(String assignNum)
    {
        this.assignNum = assignNum;
    }

    public String getFinishNum()
    {
        return finishNum;
    }

    public void setFinishNum(String finishNum)
    {
        this.finishNum = finishNum;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
