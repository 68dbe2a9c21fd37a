/*
 * Reply-posting response that adds nothing to BaseDTO, so only resCode is read.
 */
package com.eldero.stzx.dto.result;

//文档回复讨论
public class CourseDiscussionAddResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
}
