/*
 * Like TraceDocDiscussionResult, it declares no fields beyond those of BaseDTO.
 */
package com.eldero.stzx.dto.result;

//保存学习记录
public class VideoStudyResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
}
