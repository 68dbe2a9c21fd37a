/*
 * Groups a course id and name with the list of its lessons, each a Lesson with an id and a name.
 * The setter stores lessonList as given and the getter returns that same reference, so the list
 * may be null and is shared with the caller.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;
import java.util.List;

//有笔记的课程及其课时
public class CourseLesson implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coid;
	private String coName;
	private List<Lesson> lessonList;

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getCoName() {
		return coName;
	}

	public void setCoName(String coName) {
		this.coName = coName;
	}

	public List<Lesson> getLessonList() {
		return lessonList;
	}

	public void setLessonList(List<Lesson> lessonList) {
		this.lessonList = lessonList;
	}
}
