/*
 * Posts a new discussion question on a document course: the course id coid and the question text,
 * with the inherited token.
 */
package com.eldero.stzx.dto.param;

//发布文档讨论提问
public class PublishDocDiscussionParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String coid;
	private String content;

	public String getCoid() {
		return coid;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
