/*
 * Serializable lesson record with an id and a display name, used as the element type of
 * CourseLesson's lessonList.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//课时
public class Lesson implements Serializable {
	private static final long serialVersionUID = 1L;

	private String leid;
	private String lessonName;

	public String getLeid() {
		return leid;
	}

	public void setLeid(String leid) {
		this.leid = leid;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
}
