/*
 * One student in a class or course listing, carrying id, name, sex, chat account, head image
 * address, completion status and progress, all as strings. status "0" means done. percent is
 * display text, so the percent sign must be stripped before parsing; for example, "80%" becomes
 * 80.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 班级或课程中的一名学生
 */
public class StudentInfo implements Serializable
{
    private static final long serialVersionUID = 4315727617036466592L;

    private String stuId;

    private String stuName;

    /**
     * Kept as text as sent; no values are interpreted here.
     */
    private String stuSex;

    /**
     * 即时通讯账号
     */
    private String stuChatId;

    /**
     * The head image address as text; nothing here loads or checks it.
     */
    private String headUrl;

    /**
     * "0" 已完成
     */
    private String status;

    /**
     * 学习进度，如 "80%"
     */
    private String percent;

    public String getStuId()
    {
        return stuId;
    }

    public void setStuId(String stuId)
    {
        this.stuId = stuId;
    }

    public String getStuName()
    {
        return stuName;
    }

    public void setStuName(String stuName)
    {
        this.stuName = stuName;
    }

    public String getStuSex()
    {
        return stuSex;
    }

    public void setStuSex(String stuSex)
    {
        this.stuSex = stuSex;
    }

    public String getStuChatId()
    {
        return stuChatId;
    }

    public void setStuChatId(String stuChatId)
    {
        this.stuChatId = stuChatId;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getPercent()
    {
        return percent;
    }

    public void setPercent(String percent)
    {
        this.percent = percent;
    }
}
