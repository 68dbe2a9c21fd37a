/*
 * Pairs a TestQuestion with its sort value, kept as a String; both fields may be null.
 */
package com.eldero.stzx.ui.study.test;

import java.io.Serializable;

//测试题及其序号
public class TestQuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sort;
	private TestQuestion question;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public TestQuestion getQuestion() {
		return question;
	}

	public void setQuestion(TestQuestion question) {
		this.question = question;
	}
}
