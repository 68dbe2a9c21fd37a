/*
 * Holds one exam question as a serializable bean: its id, type code, type label, title, options,
 * answer and analysis. Every string field starts as an empty string while options starts as null.
 * A new instance therefore returns "" from the string getters, but getOptions returns null until
 * setOptions is called.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

public class ExamDetailInfo implements Serializable {
	private static final long serialVersionUID = -7015813877550470713L;
	/** 试题id **/
	private String qu_id = "";
	/** 题目类型 **/
	private String qu_type = "";
	/** 题目描述 **/
	private String title = "";
	/** 存放试题选项 **/
	private String[] options = null;
	/** 存放答案 **/
	private String answer = "";
	/** 题目类型汉字描述 **/
	private String qu_type_char = "";
	/** 解析 **/
	private String analysis = "";

	public String getQu_id() {
		return qu_id;
	}

	public void setQu_id(String qu_id) {
		this.qu_id = qu_id;
	}

	public String getQu_type() {
		return qu_type;
	}

	public void setQu_type(String qu_type) {
		this.qu_type = qu_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getOptions() {
		return options;
	}

	/**
	 * Keeps the caller's array itself, so later edits to that array show through this object.
	 */
	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQu_type_char() {
		return qu_type_char;
	}

	public void setQu_type_char(String qu_type_char) {
		this.qu_type_char = qu_type_char;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}
}
