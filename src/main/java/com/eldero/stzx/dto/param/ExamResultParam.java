/*
 * Submits the answers for one exam: the exam id plus all answers serialized into a single JSON
 * string, sent with the inherited token.
 */
package com.eldero.stzx.dto.param;

//提交答案
public class ExamResultParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String exam_id;
	private String answer;// JSON文本

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
