/*
 * One message in an answer's conversation, with the answer id, text, sender id and avatar. It is
 * the element type of AnswerListResult's answerList. Like the other records it does no validation,
 * so any field may be null.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//回答详情中的一条对话
public class UserAnswer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String answerid;
	private String content;
	private String userid;
	private String avatar;

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
