/*
 * Response holding an answer's conversation as a list of UserAnswer items, alongside BaseDTO's
 * result code; the list may be null.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.dto.UserAnswer;
import java.util.List;

//回答详情
public class AnswerListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private List<UserAnswer> answerList;

	public List<UserAnswer> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<UserAnswer> answerList) {
		this.answerList = answerList;
	}
}
