/*
 * Sends a follow-up question: the question id, the user being followed up and the follow-up text,
 * with the inherited token. It holds AnswerListParam's askid and userid plus content.
 */
package com.eldero.stzx.dto.param;

//追问
public class TraceAnswerParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String userid;
	private String content;

	public String getAskid() {
		return askid;
	}

	public void setAskid(String askid) {
		this.askid = askid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
