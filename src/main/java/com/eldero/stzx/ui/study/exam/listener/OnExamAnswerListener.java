package com.eldero.stzx.ui.study.exam.listener;

import com.eldero.stzx.dto.ExamAnswerInfo;

import java.util.ArrayList;

/**
 * @Descripton:设置答题结果
 * 
 */
public interface OnExamAnswerListener {
	/**
	 * @param answerInfos
	 *            答题结果集合
	 */
	public void OnChangeAnswerListener(ArrayList<ExamAnswerInfo> answerInfos);
}
