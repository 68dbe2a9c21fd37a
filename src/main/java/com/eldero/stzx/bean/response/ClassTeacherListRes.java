/*
 * One page of TeacherInfo entries on top of BasePageRes; the list is kept by reference, and
 * TeacherInfo resolves within this package.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 班级任课老师列表（/GetClassTeacherList）的响应数据（分页）
 */
public class ClassTeacherListRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = 2913960135713325474L;

    private List<TeacherInfo> teacherList;

    public List<TeacherInfo> getTeacherList()
    {
        return teacherList;
    }

    public void setTeacherList(List<TeacherInfo> teacherList)
    {
        this.teacherList = teacherList;
    }
}
