/*
 * Pairs an answer id with the answer text for one item of an answer sheet.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//答题卡中一题的作答
public class ExamAnswerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String answer_id;
	/**
	 * Because of this default, getAnswer returns non-null unless setAnswer(null) is called.
	 */
	private String answer = "";// 未作答时为空串

	public String getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
