/*
 * Wraps a list of CourseLesson entries on top of BaseDTO; the list stays null until setCourseList
 * is called.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.CourseLesson;

import java.util.List;

public class CourseLessonResult extends BaseDTO {
    private static final long serialVersionUID = 1L;

    private List<CourseLesson> courseList;

    public List<CourseLesson> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseLesson> courseList) {
        this.courseList = courseList;
    }

}
