/*
 * Serializable holder for one test question: type, title, option texts, answer string and solution
 * text. Plain getters and setters with no validation; any field may be null.
 */
package com.eldero.stzx.ui.study.test;

import java.io.Serializable;
import java.util.ArrayList;

//测试题 type:1单选 2多选 3判断; answers如"1,3"
public class TestQuestion implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String title;
	/**
	 * Option texts as given by the setter; nothing here checks that answers refers to existing
	 * options.
	 */
	private ArrayList<String> options;
	private String answers;
	private String qu_solution;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getQu_solution() {
		return qu_solution;
	}

	public void setQu_solution(String qu_solution) {
		this.qu_solution = qu_solution;
	}
}
