/*
 * Records the result for one question: the question id, the answer given and a correctness flag.
 * is_correct is a String, not a boolean, so callers compare its text; no allowed values are
 * defined here.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//一题的考试结果
public class ExamResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String qu_id;
	private String answer;
	private String is_correct;

	public String getQu_id() {
		return qu_id;
	}

	public void setQu_id(String qu_id) {
		this.qu_id = qu_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getIs_correct() {
		return is_correct;
	}

	public void setIs_correct(String is_correct) {
		this.is_correct = is_correct;
	}
}
