/*
 * Describes one homework item with its id, name, status and time, all kept as the strings the
 * server sends. homeworkStatus "0" marks it done, so a check for "0" treats any other value, null
 * included, as not done.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 一项作业及其状态
 */
public class HomeworkInfo implements Serializable
{
    private static final long serialVersionUID = -6403526611342468014L;

    private String homeworkId;

    private String homeworkName;

    /**
     * "0" 已完成
     */
    private String homeworkStatus;

    /**
     * Stored exactly as received, with no parsing.
     */
    private String time;

    public String getHomeworkId()
    {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId)
    {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName()
    {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName)
    {
        this.homeworkName = homeworkName;
    }

    public String getHomeworkStatus()
    {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus)
    {
        this.homeworkStatus = homeworkStatus;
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
