/*
 * Carries one page of the course status list; the paging data comes from BasePageRes and each
 * entry is a CourseInfo in courseList.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 课程学习情况列表（/CourseStatusList）的响应数据（分页）
 */
public class CourseStatusListRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = 3046402734425566903L;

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
