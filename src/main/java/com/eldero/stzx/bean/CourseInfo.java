/*
 * A course id and name as strings, Serializable so a whole CourseInfo can be passed in one piece;
 * both stay null until set.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 我的课程列表中的一门课程（以 Intent 附加数据 "CourseInfo" 传递）
 */
public class CourseInfo implements Serializable {

	private static final long serialVersionUID = -7465139931006471553L;

	private String courseId;

	private String courseName;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
