/*
 * Answer-option states: unselected, selected, marked wrong, or marked correct.
 */
package com.eldero.stzx.ui.study.exam.utils;

public enum ExamAnswerConstants {
	UNSELECT, SELECT, ERROR, CORRECT
}
