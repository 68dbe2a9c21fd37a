/*
 * Serializable wrapper for a single exam id string, which stays null until setExam_id is called.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//考试
public class ExamInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String exam_id;

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
}
