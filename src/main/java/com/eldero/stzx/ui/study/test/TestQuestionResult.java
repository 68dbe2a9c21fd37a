/*
 * Response holding the test question list; TestActivity treats a null result or null list as a
 * lesson with no questions.
 */
package com.eldero.stzx.ui.study.test;

import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

public class TestQuestionResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
	private ArrayList<TestQuestionBean> questionList;
	 
	public ArrayList<TestQuestionBean> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<TestQuestionBean> questionList) {
		this.questionList = questionList;
	}
	 
}
