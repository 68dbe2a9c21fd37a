/*
 * One comment entry: its text, course, commenter, a head-teacher flag and a time, all plain
 * strings set and read without checks.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 一条点评
 */
public class CommentInfo implements Serializable
{
    private static final long serialVersionUID = -4546601563880961853L;

    private String content;

    private String course;

    /**
     * 点评人
     */
    private String commenter;

    /**
     * "0" 班主任
     */
    private String isHeadMaster;

    /**
     * Kept as the raw string given; no parsing or format check happens here.
     */
    private String time;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getCourse()
    {
        return course;
    }

    public void setCourse(String course)
    {
        this.course = course;
    }

    public String getCommenter()
    {
        return commenter;
    }

    public void setCommenter(String commenter)
    {
        this.commenter = commenter;
    }

    public String getIsHeadMaster()
    {
        return isHeadMaster;
    }

    /**
     * The flag is a string, not a boolean, and only "0" has a stated meaning, so comparing with
     * "0".equals(...) avoids a null failure.
     */
    public void setIsHeadMaster(String isHeadMaster)
    {
        this.isHeadMaster = isHeadMaster;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
