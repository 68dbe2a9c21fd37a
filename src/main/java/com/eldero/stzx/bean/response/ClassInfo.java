/*
 * One class with its id, name and list of StudentInfo entries, all set through setters. The
 * student list is held by reference, so changes through getStuInfoList show in the stored object.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 班级：ID、名称与学生列表
 */
public class ClassInfo implements Serializable
{
    private static final long serialVersionUID = -2859024431850178846L;

    private String classId;

    private String className;

    private List<StudentInfo> stuInfoList;

    public String getClassId()
    {
        return classId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public List<StudentInfo> getStuInfoList()
    {
        return stuInfoList;
    }

    public void setStuInfoList(List<StudentInfo> stuInfoList)
    {
        this.stuInfoList = stuInfoList;
    }
}
