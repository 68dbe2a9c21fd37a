/*
 * Reuses all of Question's fields and methods, adding only a serialVersionUID.
 */
package com.eldero.stzx.dto;

//回答
public class Answer extends Question {

	private static final long serialVersionUID = 1L;
}
