/*
 * Inherits all request fields of AskQuestionParam and declares none of its own.
 */
package com.eldero.stzx.dto.param;

/**
 * 获取A问题列表
 * 
 */
public class AskAnswerParam extends AskQuestionParam {

	private static final long serialVersionUID = 1L;
}
