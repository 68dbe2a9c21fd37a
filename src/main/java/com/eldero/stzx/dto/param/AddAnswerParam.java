/*
 * Request parameters for answering a question: the id of the question being answered and the
 * answer text, sent with the token inherited from TokenParam.
 */
package com.eldero.stzx.dto.param;

//回答问题
public class AddAnswerParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String content;

	public String getAskid() {
		return askid;
	}

	public void setAskid(String askid) {
		this.askid = askid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
