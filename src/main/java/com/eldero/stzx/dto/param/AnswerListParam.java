/*
 * Request parameters naming a question and a user, sent with the inherited token; the same pair
 * serves both fetching answer details and adopting an answer.
 */
package com.eldero.stzx.dto.param;

//回答详情/采纳回答
public class AnswerListParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String userid;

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
}
