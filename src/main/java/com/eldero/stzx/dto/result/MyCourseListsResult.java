/*
 * Wraps a list of MyCourse entries; setCourseList stores the given list itself and getCourseList
 * returns that same object.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.MyCourse;
import java.util.List;

//我的课程列表
public class MyCourseListsResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<MyCourse> courseList;

	public List<MyCourse> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<MyCourse> courseList) {
		this.courseList = courseList;
	}
}
