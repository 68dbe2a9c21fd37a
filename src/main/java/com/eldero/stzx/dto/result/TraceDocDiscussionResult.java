/*
 * Declares no fields of its own, so it carries only what BaseDTO holds.
 */
package com.eldero.stzx.dto.result;

//文档讨论追问
public class TraceDocDiscussionResult extends BaseDTO {
	private static final long serialVersionUID = 1L;
}
