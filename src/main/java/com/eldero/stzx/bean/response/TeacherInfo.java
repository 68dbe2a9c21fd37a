/*
 * Pairs one teacher's name with a single course they teach in a class; each object holds exactly
 * one course string.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;

/**
 * 班级的一名任课老师
 */
public class TeacherInfo implements Serializable
{
    private static final long serialVersionUID = 5372046012916390870L;

    private String teacherName;

    private String course;

    public String getTeacherName()
    {
        return teacherName;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public String getCourse()
    {
        return course;
    }

    public void setCourse(String course)
    {
        this.course = course;
    }
}
