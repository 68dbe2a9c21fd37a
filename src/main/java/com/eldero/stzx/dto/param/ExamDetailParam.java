/*
 * Request parameters for a single exam: an exam_id and a mode string. Both stay null until set,
 * since neither field has an initializer.
 */
package com.eldero.stzx.dto.param;

//查看某个具体考试
public class ExamDetailParam extends TokenParam {

	private static final long serialVersionUID = -2581338606014113729L;

	private String exam_id;// 考试ID
	private String mode;// 是否需要显示答案和试题解析,0:不显示；1：显示

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
