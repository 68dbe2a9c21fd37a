/*
 * Groups courses under one time label: time is a free-form string and courseInfoList holds the
 * CourseInfo entries for it, stored by reference.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按时间分组的课程列表
 */
public class CourseInfoList implements Serializable {

	private static final long serialVersionUID = 1893403381437259468L;

	private String time;

	private List<CourseInfo> courseInfoList;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<CourseInfo> getCourseInfoList() {
		return courseInfoList;
	}

	public void setCourseInfoList(List<CourseInfo> courseInfoList) {
		this.courseInfoList = courseInfoList;
	}
}
