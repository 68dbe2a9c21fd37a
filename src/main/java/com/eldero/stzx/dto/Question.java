/*
 * One question in a list: the question id, lesson id, source, text, a solved flag, the answer
 * count, and the asker's name and id. Its fields overlap LessonAsk but add from and drop avatar
 * and addTime, so the two classes cannot be swapped when mapping the same data. Every value is a
 * nullable string.
 */
package com.eldero.stzx.dto;

import java.io.Serializable;

//提问
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;

	private String askid;
	private String leid;
	private String from;
	private String content;
	private String isSolve;
	private String answerCount;
	private String username;
	private String userid;

	public String getAskid() {
		return askid;
	}

	public void setAskid(String askid) {
		this.askid = askid;
	}

	public String getLeid() {
		return leid;
	}

	public void setLeid(String leid) {
		this.leid = leid;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsSolve() {
		return isSolve;
	}

	public void setIsSolve(String isSolve) {
		this.isSolve = isSolve;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
