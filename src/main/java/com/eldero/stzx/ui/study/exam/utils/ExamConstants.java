/*
 * Integer codes for exam actions (10 to 40), the exam result (100) and two display modes (1 and
 * 2). The action and result codes do not overlap the mode values.
 */
package com.eldero.stzx.ui.study.exam.utils;

public class ExamConstants {
	/**
	 * @Descripton交卷
	 */
	public static final int FINISH = 10;

	/**
	 * @Descripton解析错题
	 */
	public static final int PARSE_ERROR = 20;

	/**
	 * @Descripton解析全部
	 */
	public static final int PARSE_ALL = 30;

	/**
	 * @Descripton重来
	 */
	public static final int RESTART = 40;

	/**
	 * @Descripton考试结果
	 */
	public static final int EXAM_RESULT = 100;

	/**
	 * @Descripton考试模式
	 */
	public static final int EXAM = 1;

	/**
	 * @Descripton练习模式
	 */
	public static final int PRACTICE = 2;
}
