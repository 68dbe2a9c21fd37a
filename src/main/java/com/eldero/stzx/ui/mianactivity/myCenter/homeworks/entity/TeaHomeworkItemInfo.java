/*
 * One homework in the teacher's list, identified by homeworkId and shown by homeworkName; unlike
 * the student-side item it has no status field.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;

/**
 * 教师端的一项作业
 */
public class TeaHomeworkItemInfo implements Serializable {

	private static final long serialVersionUID = 208324844944201941L;

	private String homeworkId;

	private String homeworkName;

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}
}
