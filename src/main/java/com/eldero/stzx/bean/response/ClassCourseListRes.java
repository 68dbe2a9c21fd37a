/*
 * One page of CourseInfo entries on top of BasePageRes; the list is stored by reference.
 * CourseInfo resolves to the type in this same package, since nothing imports another one.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 班级课程列表（/GetClassCourseList）的响应数据（分页）
 */
public class ClassCourseListRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = -8418412050512519140L;

    private List<CourseInfo> courseList;

    public List<CourseInfo> getCourseList()
    {
        return courseList;
    }

    public void setCourseList(List<CourseInfo> courseList)
    {
        this.courseList = courseList;
    }
}
