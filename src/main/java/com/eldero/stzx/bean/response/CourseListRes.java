/*
 * Paged course list response: the code and last-page flag of BasePageRes plus a list of
 * CourseInfoList entries, null until setCourseList runs.
 */
package com.eldero.stzx.bean.response;

import com.eldero.stzx.bean.CourseInfoList;

import java.io.Serializable;
import java.util.List;

public class CourseListRes extends BasePageRes implements Serializable
{

    private static final long serialVersionUID = -2689374208042785117L;
    private List<CourseInfoList> courseList;

    public List<CourseInfoList> getCourseList()
    {
        return courseList;
    }

    public void setCourseList(List<CourseInfoList> courseList)
    {
        this.courseList = courseList;
    }
}
