/*
 * Carries one page of the student-side course status list: a lastPage marker and CourseInfo
 * entries. The list starts empty, so getCourseStatusList returns a non-null list until
 * setCourseStatusList stores another reference.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程状态列表(学生端)
 */
public class StuCourseStatusListRes extends BaseRes implements Serializable {
	
	private static final long serialVersionUID = 2684407030709553669L;
	// 最后一页
	private String lastPage;
	// 学生课程列表实体类
	private List<CourseInfo> courseStatusList = new ArrayList<CourseInfo>();

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<CourseInfo> getCourseStatusList() {
		return courseStatusList;
	}

	public void setCourseStatusList(List<CourseInfo> courseStatusList) {
		this.courseStatusList = courseStatusList;
	}
	

}
