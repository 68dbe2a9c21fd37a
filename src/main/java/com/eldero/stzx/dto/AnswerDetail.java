/*
 * Holds one answer shown in a question's detail view: the id of the question it belongs to, the
 * answering user's id, name and avatar, when it was added, its text, an answer count and an
 * adoption flag. Every field is a String, so counts and flags keep their text form and the caller
 * must parse them. Nothing here sets a default, so any field may be null.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//提问详情中的回答
public class AnswerDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String userid;
	private String username;
	private String avatar;
	private String addTime;
	private String content;
	private String answerCount;
	private String isAdopt;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public String getIsAdopt() {
		return isAdopt;
	}

	public void setIsAdopt(String isAdopt) {
		this.isAdopt = isAdopt;
	}
}
