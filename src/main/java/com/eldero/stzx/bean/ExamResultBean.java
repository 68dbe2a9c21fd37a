/*
 * Exam result payload extending BaseDTO that carries the correct count, a total count and the
 * per-question result entries.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.ExamResultInfo;
import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

public class ExamResultBean extends BaseDTO {

	private static final long serialVersionUID = 188555148747454007L;

	/**
	 * Counts arrive as strings and no score is computed here, so any ratio needs both correct_num
	 * and num parsed first.
	 */
	private String correct_num;
	
	private String num;
	
	private ArrayList<ExamResultInfo> list;

	public String getCorrect_num() {
		return correct_num;
	}

	public void setCorrect_num(String correct_num) {
		this.correct_num = correct_num;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<ExamResultInfo> getList() {
		return list;
	}

	public void setList(ArrayList<ExamResultInfo> list) {
		this.list = list;
	}
	
}
