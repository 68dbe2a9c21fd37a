/*
 * One homework entry in a student's list: id, name and a status code. The status is a String, so
 * checks must compare text such as "1", not numbers; only plain getters and setters follow.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;

/**
 * 学生端的一项作业
 */
public class StuHomeworkItemInfo implements Serializable {

	private static final long serialVersionUID = 4339015201614110124L;

	private String homeworkId;

	private String homeworkName;

	/**
	 * 作业状态：0 未完成，1 完成未批阅，2 完成已批阅
	 */
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
