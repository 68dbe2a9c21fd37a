/*
 * Exam detail payload extending BaseDTO: the list of question entries together with the exam,
 * paper and question-count identifiers, all held as strings.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.ExamDetailInfo;
import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

public class ExamDetailBean extends BaseDTO{

	private static final long serialVersionUID = 3926745053132746576L;

	private ArrayList<ExamDetailInfo> questions;
	
	private String exam_id;
	
	/**
	 * Kept as text and never derived from or checked against the size of questions, so the two can
	 * disagree.
	 */
	private String question_total;
	
	private String paper_id;

	public ArrayList<ExamDetailInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<ExamDetailInfo> questions) {
		this.questions = questions;
	}


	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getQuestion_total() {
		return question_total;
	}

	public void setQuestion_total(String question_total) {
		this.question_total = question_total;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}
}
